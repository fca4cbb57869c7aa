/*
 * Carries a short summary for one car: its name, plate, refill count, total costs, consumption and
 * odometer. These are plain stored values with no logic, so each stays null or 0 until set.
 */
package com.calrerio.carfuel.core.bo;

public class WelcomeBO {

    private String carName;
    private String plateReg;
    private int totalRefills;
    private float totalCosts;
    private float consumption;
    private int odometer;

    public String getCarName() {
        return carName;
    }

    /**
     * The parameter is named make, but the value is stored as carName, which holds whatever name
     * text the caller builds.
     */
    public void setCarName(String make) {
        this.carName = make;
    }

    public String getPlateReg() {
        return plateReg;
    }

    public void setPlateReg(String plateReg) {
        this.plateReg = plateReg;
    }

    public int getTotalRefills() {
        return totalRefills;
    }

    public void setTotalRefills(int totalRefills) {
        this.totalRefills = totalRefills;
    }

    public float getTotalCosts() {
        return totalCosts;
    }

    public void setTotalCosts(float totalCosts) {
        this.totalCosts = totalCosts;
    }

    public float getConsumption() {
        return consumption;
    }

    public void setConsumption(float consumption) {
        this.consumption = consumption;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

}
