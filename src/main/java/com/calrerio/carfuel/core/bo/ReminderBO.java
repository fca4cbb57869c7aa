/*
 * Screen-side model of one reminder: its car, type, title and date as text, a repeat choice,
 * mileage values, and two flags saying whether the mileage reminders are due. Most fields are
 * plain holders; only the repeat choice is converted, from the stored numeric code into a
 * ReminderDateRepeat.
 */
package com.calrerio.carfuel.core.bo;

import com.calrerio.carfuel.core.enums.reminder.ReminderDateRepeat;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;

/**
 * A reminder of a car (ITP, insurance or other), with the car's name and whether its
 * mileage reminder is due
 */
public class ReminderBO {

    private int id;
    /**
     * Only settable; no getter reads the car id back.
     */
    private int carId;
    private String carName;
    private ReminderType reminderType;
    private String title;
    /**
     * Kept as text in whatever form the caller formats it; nothing here parses it.
     */
    private String remindDate;
    private ReminderDateRepeat repeatDate;
    /**
     * These three mileage values are write-only here: they are set from outside, but no getter
     * reads them back.
     */
    private int odometer;
    private int remindInMileage;
    private int remindEveryMileage;
    private boolean needRemindInMilleage;
    private boolean needRemindEveryMilleage;

    public ReminderBO() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public ReminderType getReminderType() {
        return reminderType;
    }

    public void setReminderType(ReminderType reminderType) {
        this.reminderType = reminderType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public ReminderDateRepeat getRepeatDate() {
        return repeatDate;
    }

    /**
     * Takes the stored repeat code; ITP and insurance reminders have none (0) and get null.
     */
    public void setRepeatDate(int repeatDate) {
        // Reset first so that an unmatched code leaves null rather than the previous value. The
        // loop compares every constant's code, and if two constants shared a code, the later one
        // in declaration order would win.
        this.repeatDate = null;
        for (ReminderDateRepeat repeat : ReminderDateRepeat.values()) {
            if (repeat.getType() == repeatDate) {
                this.repeatDate = repeat;
            }
        }
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public void setRemindInMileage(int remindInMileage) {
        this.remindInMileage = remindInMileage;
    }

    public void setRemindEveryMileage(int remindEveryMileage) {
        this.remindEveryMileage = remindEveryMileage;
    }

    public boolean isNeedRemindInMilleage() {
        return needRemindInMilleage;
    }

    public void setNeedRemindInMilleage(boolean needRemindInMilleage) {
        this.needRemindInMilleage = needRemindInMilleage;
    }

    public boolean isNeedRemindEveryMilleage() {
        return needRemindEveryMilleage;
    }

    public void setNeedRemindEveryMilleage(boolean needRemindEveryMilleage) {
        this.needRemindEveryMilleage = needRemindEveryMilleage;
    }
}
