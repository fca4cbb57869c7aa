/*
 * Groups a user's profile, settings, cars, refills and expenses into one bean with getters and
 * setters. The list fields start as empty ArrayLists, so a fresh instance returns empty lists
 * rather than null until a setter replaces them. The profile and settings fields start null.
 */
package com.calrerio.carfuel.core.dto;

import java.util.ArrayList;
import java.util.List;

public class SyncDto {
	
	// Profile
	private UserDto user;
	
	// UserSettings
	private UserSettingsDto userSettings;
	
	// Cars
	private List<CarDto> cars = new ArrayList<CarDto>();
	
	// Refill
	private List<RefillDto> refills = new ArrayList<RefillDto>();
	
	private List<ExpenseDto> expenses = new ArrayList<ExpenseDto>();

	public List<ExpenseDto> getExpenses() {
		return expenses;
	}
	
	/**
	 * Stores the caller's list reference itself, so later changes to that list show here; passing
	 * null makes the getter return null.
	 */
	public void setExpenses(List<ExpenseDto> expenses) {
		this.expenses = expenses;
	}
	
	public UserSettingsDto getUserSettings() {
		return userSettings;
	}
	
	public void setUserSettings(UserSettingsDto userSettings) {
		this.userSettings = userSettings;
	}
	
	public List<CarDto> getCars() {
		return cars;
	}
	
	public void setCars(List<CarDto> cars) {
		this.cars = cars;
	}
	
	public List<RefillDto> getRefills() {
		return refills;
	}
	
	public void setRefills(List<RefillDto> refills) {
		this.refills = refills;
	}
	
	public UserDto getUser() {
		return user;
	}
	
	public void setUser(UserDto user) {
		this.user = user;
	}

}
