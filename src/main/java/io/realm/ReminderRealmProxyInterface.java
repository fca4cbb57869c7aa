/*
 * Declares paired get and set accessors for a reminder record's fields, all of them integers or
 * strings with no object links.
 */
package io.realm;

public interface ReminderRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$odometer();
    public void realmSet$odometer(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$remindDate();
    public void realmSet$remindDate(String value);
    /**
     * The owning car is referenced by its integer carId rather than by an object link, unlike the
     * CarMake and CarModel links that Car uses.
     */
    public int realmGet$carId();
    public void realmSet$carId(int value);
    public int realmGet$reminderType();
    public void realmSet$reminderType(int value);
    /**
     * repeatDate is an int while remindDate is a String, so the two are set and read through
     * different types.
     */
    public int realmGet$repeatDate();
    public void realmSet$repeatDate(int value);
    public int realmGet$remindInMileage();
    public void realmSet$remindInMileage(int value);
    public int realmGet$remindEveryMileage();
    public void realmSet$remindEveryMileage(int value);
    public int realmGet$syncStatus();
    public void realmSet$syncStatus(int value);
}
