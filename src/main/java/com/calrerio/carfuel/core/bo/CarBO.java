/*
 * Holds one car's details together with its refills and reminders, as plain fields with getters
 * and setters. Expiry dates are kept as strings and parsed to Date only when asked for, using one
 * shared format. The engine type is set from a 1-based number, and two helpers join make, model
 * and plate into display labels.
 */
package com.calrerio.carfuel.core.bo;

import com.calrerio.carfuel.core.enums.EngineType;
import com.calrerio.carfuel.ct.GeneralConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarBO {

    private int id;
    private int makeId;
    private String makeName;
    private int modelId;
    private String modelName;
    private int fabYear;
    private int engine;
    private int power;
    private int odometer;
    private int currentOdometer;
    private String note;
    private String createDate;
    private String icon;
    private String plateRegNumber;
    private float fuelAverage;
    /**
     * Kept as text in the format of dateFormat; getInsuranceExpDate and getItpExpDate parse these
     * two strings when called.
     */
    private String insurance_exp_date;
    private String itp_exp_date;

    /**
     * Stays at this default until setEngineType is called; neither constructor changes it.
     */
    private EngineType engineType = EngineType.DIESEL;

    /**
     * Both lists start empty rather than null, so callers can iterate or add before any setter
     * runs. The setters replace them with the list object the caller passes.
     */
    private List<RefillBO> refills = new ArrayList<RefillBO>();
    private List<ReminderBO> reminders = new ArrayList<ReminderBO>();

    /**
     * One format instance from GeneralConstants, shared by every CarBO and used for both expiry
     * dates.
     */
    private static final DateFormat dateFormat = GeneralConstants.ACTIVITY_CAR_DATE_FORMAT;

    public CarBO() {

    }

    /**
     * Fills the ids, numbers and texts given. makeName, modelName, currentOdometer, both expiry
     * dates and engineType keep their defaults, so getMakeModel shows null for each name until it
     * is set.
     */
    public CarBO(int id, int marca, int modelId, int fabYear, int engine, int power, int odometer, String note, String creare_data, String icon, String plateRegNumber, float fuelAverage) {
        this.id = id;
        this.makeId = marca;
        this.modelId = modelId;
        this.fabYear = fabYear;
        this.engine = engine;
        this.power = power;
        this.odometer = odometer;
        this.note = note;
        this.createDate = creare_data;
        this.icon = icon;
        this.plateRegNumber = plateRegNumber;
        this.fuelAverage = fuelAverage;
    }

    /**
     * Returns null when no date string is stored. A string that doesn't match dateFormat raises
     * ParseException to the caller.
     */
    public Date getInsuranceExpDate() throws ParseException {
        return getInsurance_exp_date() == null ? null : dateFormat.parse(getInsurance_exp_date());
    }

    public Date getItpExpDate() throws ParseException {
        return getItp_exp_date() == null ? null : dateFormat.parse(getItp_exp_date());
    }

    public String getInsurance_exp_date() {
        return insurance_exp_date;
    }

    public void setInsurance_exp_date(String insurance_exp_date) {
        this.insurance_exp_date = insurance_exp_date;
    }

    public String getItp_exp_date() {
        return itp_exp_date;
    }

    public void setItp_exp_date(String itp_exp_date) {
        this.itp_exp_date = itp_exp_date;
    }

    public int getCurrentOdometer() {
        return currentOdometer;
    }

    public void setCurrentOdometer(int currentOdometer) {
        this.currentOdometer = currentOdometer;
    }

    public float getFuelAverage() {
        return fuelAverage;
    }

    public void setFuelAverage(float fuelAverage) {
        this.fuelAverage = fuelAverage;
    }

    public String getPlateRegNumber() {
        return plateRegNumber;
    }

    public void setPlateRegNumber(String plateRegNumber) {
        this.plateRegNumber = plateRegNumber;
    }

    public int getMakeId() {
        return makeId;
    }
    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String maker) {
        this.makeName = maker;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String model) {
        this.modelName = model;
    }

    /**
     * Joins the two names with one space; an unset name appears as the text null, e.g. makeName A
     * with no model gives "A null".
     */
    public String getMakeModel() {
        return this.makeName + " " + this.modelName;
    }

    /**
     * Appends the plate in parentheses with no space before it, e.g. "A B(X1)".
     */
    public String getMakeModelRegNr() {
        return this.getMakeModel() + "(" + this.getPlateRegNumber() + ")";
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getModelId() {
        return modelId;
    }
    public void setModelId(int model) {
        this.modelId = model;
    }
    public int getFabYear() {
        return fabYear;
    }
    public void setFabYear(int fabYear) {
        this.fabYear = fabYear;
    }
    public int getEngine() {
        return engine;
    }
    public void setEngine(int engine) {
        this.engine = engine;
    }
    public int getPower() {
        return power;
    }
    public void setPower(int power) {
        this.power = power;
    }
    public int getOdometer() {
        return odometer;
    }
    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }

    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    /**
     * Maps a 1-based code to the enum by declaration order: 1 picks values()[0] and 2 picks
     * values()[1]. Zero, a negative number or a code above the number of constants throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setEngineType(int engineType) {
        this.engineType = EngineType.values()[engineType-1];
    }

    public List<RefillBO> getRefills() {
        return refills;
    }

    public void setRefills(List<RefillBO> refills) {
        this.refills = refills;
    }

    public List<ReminderBO> getReminders() {
        return reminders;
    }

    public void setReminders(List<ReminderBO> reminders) {
        this.reminders = reminders;
    }
}
