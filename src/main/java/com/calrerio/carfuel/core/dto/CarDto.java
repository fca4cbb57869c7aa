/*
 * Car record in service form: ids of the owner, make and model, engine data, build year, odometer,
 * plate, note and dates kept as strings, plus a sync status code. When sent through the Retrofit
 * client, its default Gson converter uses these field names as written for the JSON keys, so
 * renaming a field changes the wire format.
 */
package com.calrerio.carfuel.core.dto;

public class CarDto {

	private int Id;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}

	/**
	 * Only settable; the owner id is written for sending and never read back here.
	 */
	private int UserId;
	public void setUserId(int userId) {
		UserId = userId;
	}

	private int MakeId;
	public int getMakeId() {
		return MakeId;
	}
	public void setMakeId(int makeId) {
		MakeId = makeId;
	}

	private int ModelId;
	public int getModelId() {
		return ModelId;
	}
	public void setModelId(int modelId) {
		ModelId = modelId;
	}

	// core.enums.EngineType code
	private int EngineType;
	public int getEngineType() {
		return EngineType;
	}
	public void setEngineType(int engineType) {
		EngineType = engineType;
	}

	// engine size
	private int Engine;
	public int getEngine() {
		return Engine;
	}
	public void setEngine(int engine) {
		Engine = engine;
	}

	private int Power;
	public int getPower() {
		return Power;
	}
	public void setPower(int power) {
		Power = power;
	}

	private int MadeYear;
	public int getMadeYear() {
		return MadeYear;
	}
	public void setMadeYear(int madeYear) {
		MadeYear = madeYear;
	}

	/**
	 * Whole units as an int, unlike RefillDto, which keeps its odometer as a double.
	 */
	private int Odometer;
	public int getOdometer() {
		return Odometer;
	}
	public void setOdometer(int odometer) {
		Odometer = odometer;
	}

	private String Reg_plate;
	public String getReg_plate() {
		return Reg_plate;
	}
	public void setReg_plate(String reg_plate) {
		Reg_plate = reg_plate;
	}

	private String Note;
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}

	/**
	 * Dates are plain strings; no format is enforced here.
	 */
	private String CreateDate;
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	// insurance expiry date
	private String Exp_ins_date;
	public String getExp_ins_date() {
		return Exp_ins_date;
	}
	public void setExp_ins_date(String exp_ins_date) {
		Exp_ins_date = exp_ins_date;
	}

	// ITP expiry date
	private String Exp_itp_date;
	public String getExp_itp_date() {
		return Exp_itp_date;
	}
	public void setExp_itp_date(String exp_itp_date) {
		Exp_itp_date = exp_itp_date;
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
