/*
 * Realm-persisted reminder for a car. It holds a title, a status and an int reminderType, along
 * with date fields (remindDate as text, repeatDate) and mileage fields (odometer, remindInMileage,
 * remindEveryMileage). Its accessors copy values in and out without checks or derived values.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Reminder extends RealmObject {
    @PrimaryKey
    private int id;
    private String title;
    private int odometer;
    private int status;
    /**
     * Stored as text; CarsTest reads it back as day.month.year followed by hours:minutes.
     */
    private String remindDate;
    /**
     * A plain int, not a Realm link to the car; together with reminderType it is how
     * RealmUtils.getReminderForCarIdAndType finds a car's ITP or insurance reminder.
     */
    private int carId;
    /**
     * Int code; RemindersFragment loads reminders by querying once per ReminderType.getType()
     * value.
     */
    private int reminderType;
    private int repeatDate;
    private int remindInMileage;
    private int remindEveryMileage;
    private int syncStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public int getRepeatDate() {
        return repeatDate;
    }

    public void setRepeatDate(int repeatDate) {
        this.repeatDate = repeatDate;
    }

    public int getRemindInMilleage() {
        return remindInMileage;
    }

    public void setRemindInMileage(int remindInMileage) {
        this.remindInMileage = remindInMileage;
    }

    public int getRemindEveryMileage() {
        return remindEveryMileage;
    }

    public void setRemindEveryMileage(int remindEveryMileage) {
        this.remindEveryMileage = remindEveryMileage;
    }
}
