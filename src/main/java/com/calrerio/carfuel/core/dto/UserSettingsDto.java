/*
 * Holds a user's settings record: its id, its owning user id and the currency, fuel and distance
 * unit strings. The unit fields stay null until set, and setDefaultUnitValues fills all three with
 * fixed defaults.
 */
package com.calrerio.carfuel.core.dto;

public class UserSettingsDto {
	
	private int Id;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}

	private int UserId;
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	
	//user CurrencyUnit
	private String CurrencyUnit;
	public String getCurrencyUnit() {
		return CurrencyUnit;
	}
	public void setCurrencyUnit(String currencyUnit) {
		CurrencyUnit = currencyUnit;
	}
	
	// user FuelUnit
	private String FuelUnit;
	public String getFuelUnit() {
		return FuelUnit;
	}
	
	public void setFuelUnit(String fuelUnit) {
		FuelUnit = fuelUnit;
	}
	
	// user DistanceUnit
	private String DistanceUnit;
	public String getDistanceUnit() {
		return DistanceUnit;
	}
	
	public void setDistanceUnit(String distanceUnit) {
		DistanceUnit = distanceUnit;
	}
	/**
	 * Sets the default units:
	 * eur = CurrencyUnit
	 * km = DistanceUnit
	 * l = FuelUnit
	 */
	public void setDefaultUnitValues() {	
		// Overwrites any units already set, so calling it after the user has chosen units replaces
		// their choice.
		setCurrencyUnit("eur");
		setDistanceUnit("km");
		setFuelUnit("l");
	}
}
