/*
 * Wraps a list of expense types that starts as an empty ArrayList, so the getter returns no null
 * until a setter replaces it.
 */
package com.calrerio.carfuel.core.dto;

import java.util.ArrayList;
import java.util.List;

public class SyncStaticDataDto {
	
	private List<ExpenseTypeDto> ExpenseTypes = new ArrayList<ExpenseTypeDto>();
	public List<ExpenseTypeDto> getExpenseTypes() {
		return ExpenseTypes;
	}
	public void setExpenseTypes(List<ExpenseTypeDto> expenseTypes) {
		ExpenseTypes = expenseTypes;
	}
}
