/*
 * Fuel refill record in service form: car, fuel and payment codes, odometer, money and volume
 * figures, note, date text and sync status. Every field is a get/set pair except the owner id.
 */
package com.calrerio.carfuel.core.dto;

public class RefillDto {

	private int Id;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}

	/**
	 * Write-only: set for sending, with no getter.
	 */
	private int UserId;
	public void setUserId(int userId) {
		UserId = userId;
	}

	private int CarId;
	public int getCarId() {
		return CarId;
	}
	public void setCarId(int carId) {
		CarId = carId;
	}

	// fuel type id
	private int Fuel_type;
	public int getFuel_type() {
		return Fuel_type;
	}
	public void setFuel_type(int fuel_type) {
		Fuel_type = fuel_type;
	}

	// core.enums.PaymentTypeEnum value
	private int Payment_type;
	public int getPayment_type() {
		return Payment_type;
	}
	public void setPayment_type(int payment_type) {
		Payment_type = payment_type;
	}

	/**
	 * The odometer is a double here, unlike the int in CarDto, so fractional readings are kept.
	 */
	private double Odometer;
	public double getOdometer() {
		return Odometer;
	}
	public void setOdometer(double odometer) {
		Odometer = odometer;
	}

	/**
	 * Price, unit price and total units are held independently; nothing here derives one from the
	 * others.
	 */
	private double Price;
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}

	private double Price_per_unit;
	public double getPrice_per_unit() {
		return Price_per_unit;
	}
	public void setPrice_per_unit(double price_per_unit) {
		Price_per_unit = price_per_unit;
	}

	private double Total_units;
	public double getTotal_units() {
		return Total_units;
	}
	public void setTotal_units(double total_units) {
		Total_units = total_units;
	}

	private String Note;
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}

	private String Create_date;
	public String getCreate_date() {
		return Create_date;
	}
	public void setCreate_date(String create_date) {
		Create_date = create_date;
	}

	// core.enums.SyncStatusEnum value
	private int SyncStatus;
	public int getSyncStatus() {
		return SyncStatus;
	}
	public void setSyncStatus(int syncStatus) {
		SyncStatus = syncStatus;
	}
}
