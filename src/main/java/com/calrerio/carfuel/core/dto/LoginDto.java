/*
 * Carries, as public fields, one user's profile, settings, cars, refills, expenses and reminders,
 * plus the lookup lists of fuel, engine, make, model, expense and reminder types.
 */
package com.calrerio.carfuel.core.dto;

import com.calrerio.carfuel.db.realm.Reminder;

import java.util.List;

public class LoginDto {	
	
	public UserDto User;
	public UserSettingsDto UserSettings;
	public List<CarDto> Cars;
	public List<RefillDto> Refills;
	public List<ExpenseDto> Expenses;
	/**
	 * Holds the database Reminder type itself, not a DTO like the other lists.
	 */
	public List<Reminder> Reminders;

	public List<FuelTypeDto> FuelTypes;
	public List<EngineTypeDto> EngineTypes;
	public List<CarMakeDto> CarMakes;
	public List<CarModelDto> CarModels;
	public List<ExpenseTypeDto> ExpenseTypes;
	public List<ReminderTypeDto> ReminderTypes;
}
