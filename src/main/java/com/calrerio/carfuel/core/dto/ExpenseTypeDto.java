/*
 * Read-only expense type made of a numeric id and a name, with no setters.
 */
package com.calrerio.carfuel.core.dto;

public class ExpenseTypeDto {

	private int Id;
	public int getId() {
		return Id;
	}

	private String Name;
	public String getName() {
		return Name;
	}
}
