/*
 * Realm model of a car, unique by integer id. It links to its make, model and engine type objects
 * and owns lists of expenses, refills and reminders, along with its specs, registration plate and
 * date strings. addRefill and addExpense append to their list and create it when it is missing or
 * empty. Because it extends RealmObject, a managed instance may only be changed inside a Realm
 * write transaction.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Car extends RealmObject {
    @PrimaryKey
    private int id;

    private CarMake make;
    private CarModel model;
    private EngineType engineType;
    private RealmList<Expense> expenses;
    /**
     * On an unmanaged Car these lists stay null until a setter or one of the add helpers fills
     * them.
     */
    private RealmList<Refill> refills;

    //App specific - car specs
    private int madeYear;
    private int engine;
    private int power;
    private int odometer;
    private String note;
    private int syncStatus;

    private String registrationPlate;

    /**
     * Dates are kept as plain strings; this class does not check or parse their format.
     */
    private String createDate;

    private String itpExpDate;
    private String insExpDate;
    /**
     * There is no add helper for reminders, so callers must set the whole list.
     */
    private RealmList<Reminder> reminders;

    public RealmList<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(RealmList<Reminder> reminders) {
        this.reminders = reminders;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CarMake getMake() {
        return make;
    }

    public void setMake(CarMake make) {
        this.make = make;
    }

    public CarModel getModel() {
        return model;
    }

    public void setModel(CarModel model) {
        this.model = model;
    }

    public RealmList<Expense> getExpenses() {
        return expenses;
    }

    public void setExpenses(RealmList<Expense> expenses) {
        this.expenses = expenses;
    }

    public RealmList<Refill> getRefills() {
        return refills;
    }

    public void setRefills(RealmList<Refill> refills) {
        this.refills = refills;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public void setEngineType(EngineType engineType) {
        this.engineType = engineType;
    }

    public int getMadeYear() {
        return madeYear;
    }

    public void setMadeYear(int madeYear) {
        this.madeYear = madeYear;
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

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getRegistrationPlate() {
        return registrationPlate;
    }

    public void setRegistrationPlate(String registrationPlate) {
        this.registrationPlate = registrationPlate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getItpExpDate() {
        return itpExpDate;
    }

    public void setItpExpDate(String itpExpDate) {
        this.itpExpDate = itpExpDate;
    }

    public String getInsExpDate() {
        return insExpDate;
    }

    public void setInsExpDate(String insExpDate) {
        this.insExpDate = insExpDate;
    }

    /**
     * When refills already has items, the new refill is appended. When the list is null or empty,
     * a fresh RealmList replaces it first, so an empty list passed to setRefills is dropped, and
     * outside references to it do not see the refill.
     */
    public void addRefill(Refill newRefill){
        if(refills != null && refills.size()>0) {
            refills.add(newRefill);
        }
        else {
            refills = new RealmList<>();
            refills.add(newRefill);
        }
    }

    /**
     * Works the same way as addRefill: a null or empty expenses list is replaced by a new one
     * before the add.
     */
    public void addExpense(Expense newExpense){
        if(expenses != null && expenses.size()>0) {
            expenses.add(newExpense);
        }
        else {
            expenses = new RealmList<>();
            expenses.add(newExpense);
        }
    }

}
