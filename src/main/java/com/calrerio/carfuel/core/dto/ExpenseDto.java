/*
 * Expense record in service form, built from a stored Realm Expense and read through getters only.
 */
package com.calrerio.carfuel.core.dto;

import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.RealmUtils;

public class ExpenseDto {

	private int Id;
	private int UserId;
	private int CarId;
	// expense type id
	private int Type;
	private String Title;
	private int Odometer;
	private float Total;
	private String Note;
	// core.enums.PaymentTypeEnum value
	private int PaymentType;
	private String Create_date;
	// core.enums.SyncStatusEnum value
	private int SyncStatus;

	public ExpenseDto() {
	}

	/**
	 * Needs a signed-in user, because it calls getId on getAuthenticatedUser(). It also needs an
	 * expense with a type, because getType().getId() is read.
	 */
	public ExpenseDto(Expense expense) {
		Id = expense.getId();
		UserId = ContextSingleton.getInstance().getAuthenticatedUser().getId();
		// The car id is looked up through RealmUtils by the expense id, not read from the Expense
		// object itself.
		CarId = RealmUtils.getCarIdForExpense(expense.getId());
		Type = expense.getType().getId();
		Title = expense.getTitle();
		Odometer = expense.getOdometer();
		Total = expense.getTotal();
		Note = expense.getNote();
		PaymentType = expense.getPaymentType();
		Create_date = expense.getCreate_date();
		SyncStatus = expense.getSync_status();
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns the same value as getId.
	 */
	public int getExpenseId() {
		return Id;
	}

	public int getCarId() {
		return CarId;
	}

	public int getType() {
		return Type;
	}

	public String getTitle() {
		return Title;
	}

	public int getOdometer() {
		return Odometer;
	}

	public float getTotal() {
		return Total;
	}

	public String getNote() {
		return Note;
	}

	public int getPaymentType() {
		return PaymentType;
	}

	public String getCreate_date() {
		return Create_date;
	}

	public int getSyncStatus() {
		return SyncStatus;
	}
}
