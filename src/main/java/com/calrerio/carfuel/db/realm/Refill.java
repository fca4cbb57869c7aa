/*
 * Realm-persisted record of one fuel refill. It holds a link to a FuelType object plus plain
 * fields for amount, price, odometer reading, payment type, note, creation date and sync state.
 * Its getters and setters do no checks or derivations, and pricePerUnit is stored beside price and
 * totalUnits rather than computed from them here.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Refill extends RealmObject {
    @PrimaryKey
    private int id;
    /**
     * A Realm link to another stored object; in CarsTest it is looked up by id from the default
     * Realm before being set.
     */
    private FuelType fuelType;
    private float totalUnits;
    private float price;
    private int odometer;
    private float pricePerUnit;
    private int paymentType;
    private String note;
    /**
     * Held as a String rather than a date type, so whoever writes it decides its format, and
     * ordering by it needs parsing.
     */
    private String createDate;
    /**
     * Sync state as a plain int; the car tests store SyncStatusEnum values such as NEW and UPDATE
     * in the matching car field.
     */
    private int syncStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FuelType getFuelType() {
        return fuelType;
    }

    public void setFuelType(FuelType fuelType) {
        this.fuelType = fuelType;
    }

    public float getTotalUnits() {
        return totalUnits;
    }

    public void setTotalUnits(float totalUnits) {
        this.totalUnits = totalUnits;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public float getPricePerUnit() {
        return pricePerUnit;
    }

    public void setPricePerUnit(float pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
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

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
