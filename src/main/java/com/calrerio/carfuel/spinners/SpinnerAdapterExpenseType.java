/*
 * Expense type spinner adapter: both the closed spinner and its drop-down rows show
 * ExpenseTypeBO.getName() instead of the item's toString text.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.core.bo.ExpenseTypeBO;

public class SpinnerAdapterExpenseType extends SpinnerAdapterNamed<ExpenseTypeBO> {

    public SpinnerAdapterExpenseType(Context context, int textViewResourceId, ExpenseTypeBO[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(ExpenseTypeBO item) {
        return item.getName();
    }
}
