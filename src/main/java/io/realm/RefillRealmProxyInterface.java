/*
 * Declares paired get and set accessors for each refill field: one FuelType link plus float,
 * integer and string values.
 */
package io.realm;

import com.calrerio.carfuel.db.realm.FuelType;

public interface RefillRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public FuelType realmGet$fuelType();
    public void realmSet$fuelType(FuelType value);
    public float realmGet$totalUnits();
    public void realmSet$totalUnits(float value);
    public float realmGet$price();
    public void realmSet$price(float value);
    public int realmGet$odometer();
    public void realmSet$odometer(int value);
    /**
     * pricePerUnit is a separately stored float; nothing here derives it from price and
     * totalUnits, so setting one of them does not update the others.
     */
    public float realmGet$pricePerUnit();
    public void realmSet$pricePerUnit(float value);
    public int realmGet$paymentType();
    public void realmSet$paymentType(int value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public String realmGet$createDate();
    public void realmSet$createDate(String value);
    public int realmGet$syncStatus();
    public void realmSet$syncStatus(int value);
}
