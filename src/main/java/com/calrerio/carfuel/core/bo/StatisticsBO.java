/*
 * Holds the figures of a per-car statistics report: totals, averages, minimum and maximum refill
 * values, estimates per week, month and year, and the next refill. It only stores values and
 * computes none of them. It checks no ranges and keeps no fields consistent with each other, so
 * each number is 0, and the next date null, until whoever builds the report sets it.
 * hasFullStatistics is a separate flag that the builder sets alongside these values.
 */
package com.calrerio.carfuel.core.bo;

public class StatisticsBO {

    /**
     * The id of the car these figures belong to; it is not checked against any car.
     */
    private int carId;
    /**
     * Counts and distances are whole numbers, while fuel amounts and costs are floats.
     */
    private int totalRefills;
    private int totalDays;
    private int totalDistance;
    private float totalFuelAmount;
    private float totalFuelCost;
    /**
     * Backs two accessor pairs, getAvgFuelCosumption/setAvgFuelCosumption and
     * getAvgFuelCosumptionL100/setAvgFuelCosumptionL100, so writing through either pair changes
     * what both getters return.
     */
    private float avgFuelCosumptionL100;
    /**
     * Stored on its own and not derived from the L100 field, so both must be set separately if
     * they are to agree.
     */
    private float avgFuelCosumptionKmL;
    private float avgFuelPerDay;
    /**
     * An int like the other distance estimates, so the caller must drop or round any fraction
     * before setting it, e.g. 12345.7 becomes 12345 under a plain (int) cast.
     */
    private int estDistancePerYear;
    /**
     * The yearly fuel amount and cost estimates are floats, like the other fuel figures.
     */
    private float estFuelPerYear;
    private float estFuelCostPerYear;

    /**
     * Per-refill and per-day averages. The unit suffixes in these names are not enforced, and no
     * conversion happens here; values are stored as given.
     */
    private float avgFuelPricePerLiter;
    private float avgFuelAmountL;
    private float avgRefillCostRon;
    private float avgDistanceBetweenRefillsKm;
    private float avgFuelCostPer1Km;
    private float avgDistancePer1Ron;
    /**
     * The per-day cost and distance and the days between refills are plain floats. Nothing here
     * rounds them, so the reader of these values chooses how many decimals to show.
     */
    private float avgFuelCostPerDay;
    private float avgDistancePerDay;
    private float avgDaysBetweenRefills;
    /**
     * Each minimum and maximum is set independently; the class keeps no rule that a minimum is at
     * most its maximum.
     */
    private float minFuelPrice;
    private float maxFuelPrice;
    private float minRefillPrice;
    private float maxRefillPrice;
    private float minRefillFuel;
    private float maxRefillFuel;

    /**
     * Kept as text, so its date format is whatever the caller of the setter used.
     */
    private String estNextDateRefill;
    /**
     * An int odometer value; together with estNextDateRefill it describes the predicted next
     * refill.
     */
    private int estNextOdometerRefill;
    /**
     * Starts false and changes only through setHasFullStatistics.
     */
    private boolean hasFullStatistics = false;

    /**
     * The week and month estimates follow the yearly ones: distances are int, fuel and cost are
     * float, and none is derived from the yearly values here.
     */
    private int estDistancePerWeek;
    private int estDistancePerMonth;
    private float estFuelPerWeek;
    private float estFuelPerMonth;
    private float estFuelCostPerWeek;
    private float estFuelCostPerMonth;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getTotalRefills() {
        return totalRefills;
    }

    public void setTotalRefills(int totalRefills) {
        this.totalRefills = totalRefills;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public float getTotalFuelAmount() {
        return totalFuelAmount;
    }

    public void setTotalFuelAmount(float totalFuelAmount) {
        this.totalFuelAmount = totalFuelAmount;
    }

    public float getTotalFuelCost() {
        return totalFuelCost;
    }

    public void setTotalFuelCost(float totalFuelCost) {
        this.totalFuelCost = totalFuelCost;
    }

    /**
     * An alias of getAvgFuelCosumptionL100; both read avgFuelCosumptionL100.
     */
    public float getAvgFuelCosumption() {
        return avgFuelCosumptionL100;
    }

    /**
     * Writes the same field as setAvgFuelCosumptionL100, so whichever of the two is called last
     * wins.
     */
    public void setAvgFuelCosumption(float avgFuelCosumption) {
        this.avgFuelCosumptionL100 = avgFuelCosumption;
    }

    public float getAvgFuelPerDay() {
        return avgFuelPerDay;
    }

    public void setAvgFuelPerDay(float avgFuelPerDay) {
        this.avgFuelPerDay = avgFuelPerDay;
    }

    public String getEstNextDateRefill() {
        return estNextDateRefill;
    }

    public void setEstNextDateRefill(String estNextDateRefill) {
        this.estNextDateRefill = estNextDateRefill;
    }

    public int getEstNextOdometerRefill() {
        return estNextOdometerRefill;
    }

    public void setEstNextOdometerRefill(int estNextOdometerRefill) {
        this.estNextOdometerRefill = estNextOdometerRefill;
    }

    public float getEstFuelPerYear() {
        return estFuelPerYear;
    }

    public void setEstFuelPerYear(float estFuelPerYear) {
        this.estFuelPerYear = estFuelPerYear;
    }

    public float getEstFuelCostPerYear() {
        return estFuelCostPerYear;
    }

    public void setEstFuelCostPerYear(float estFuelCostPerYear) {
        this.estFuelCostPerYear = estFuelCostPerYear;
    }

    public int getEstDistancePerYear() {
        return estDistancePerYear;
    }

    public void setEstDistancePerYear(int estDistancePerYear) {
        this.estDistancePerYear = estDistancePerYear;
    }

    public boolean isHasFullStatistics() {
        return hasFullStatistics;
    }

    public void setHasFullStatistics(boolean hasFullStatistics) {
        this.hasFullStatistics = hasFullStatistics;
    }

    public float getEstFuelPerWeek() {
        return estFuelPerWeek;
    }

    public void setEstFuelPerWeek(float estFuelPerWeek) {
        this.estFuelPerWeek = estFuelPerWeek;
    }

    public float getEstFuelPerMonth() {
        return estFuelPerMonth;
    }

    public void setEstFuelPerMonth(float estFuelPerMonth) {
        this.estFuelPerMonth = estFuelPerMonth;
    }

    public float getEstFuelCostPerWeek() {
        return estFuelCostPerWeek;
    }

    public void setEstFuelCostPerWeek(float estFuelCostPerWeek) {
        this.estFuelCostPerWeek = estFuelCostPerWeek;
    }

    public float getEstFuelCostPerMonth() {
        return estFuelCostPerMonth;
    }

    public void setEstFuelCostPerMonth(float estFuelCostPerMonth) {
        this.estFuelCostPerMonth = estFuelCostPerMonth;
    }

    public int getEstDistancePerWeek() {
        return estDistancePerWeek;
    }

    public void setEstDistancePerWeek(int estDistancePerWeek) {
        this.estDistancePerWeek = estDistancePerWeek;
    }

    public int getEstDistancePerMonth() {
        return estDistancePerMonth;
    }

    public void setEstDistancePerMonth(int estDistancePerMonth) {
        this.estDistancePerMonth = estDistancePerMonth;
    }

    public float getAvgFuelCosumptionL100() {
        return avgFuelCosumptionL100;
    }

    public void setAvgFuelCosumptionL100(float avgFuelCosumptionL100) {
        this.avgFuelCosumptionL100 = avgFuelCosumptionL100;
    }

    public float getAvgFuelCosumptionKmL() {
        return avgFuelCosumptionKmL;
    }

    public void setAvgFuelCosumptionKmL(float avgFuelCosumptionKmL) {
        this.avgFuelCosumptionKmL = avgFuelCosumptionKmL;
    }

    public float getAvgFuelPricePerLiter() {
        return avgFuelPricePerLiter;
    }

    public void setAvgFuelPricePerLiter(float avgFuelPricePerLiter) {
        this.avgFuelPricePerLiter = avgFuelPricePerLiter;
    }

    public float getAvgFuelAmountL() {
        return avgFuelAmountL;
    }

    public void setAvgFuelAmountL(float avgFuelAmountL) {
        this.avgFuelAmountL = avgFuelAmountL;
    }

    public float getAvgRefillCostRon() {
        return avgRefillCostRon;
    }

    public void setAvgRefillCostRon(float avgRefillCostRon) {
        this.avgRefillCostRon = avgRefillCostRon;
    }

    public float getAvgDistanceBetweenRefillsKm() {
        return avgDistanceBetweenRefillsKm;
    }

    public void setAvgDistanceBetweenRefillsKm(float avgDistanceBetweenRefillsKm) {
        this.avgDistanceBetweenRefillsKm = avgDistanceBetweenRefillsKm;
    }

    public float getAvgFuelCostPer1Km() {
        return avgFuelCostPer1Km;
    }

    public void setAvgFuelCostPer1Km(float avgFuelCostPer1Km) {
        this.avgFuelCostPer1Km = avgFuelCostPer1Km;
    }

    public float getAvgDistancePer1Ron() {
        return avgDistancePer1Ron;
    }

    public void setAvgDistancePer1Ron(float avgDistancePer1Ron) {
        this.avgDistancePer1Ron = avgDistancePer1Ron;
    }

    public float getAvgFuelCostPerDay() {
        return avgFuelCostPerDay;
    }

    public void setAvgFuelCostPerDay(float avgFuelCostPerDay) {
        this.avgFuelCostPerDay = avgFuelCostPerDay;
    }

    public float getAvgDistancePerDay() {
        return avgDistancePerDay;
    }

    public void setAvgDistancePerDay(float avgDistancePerDay) {
        this.avgDistancePerDay = avgDistancePerDay;
    }

    public float getAvgDaysBetweenRefills() {
        return avgDaysBetweenRefills;
    }

    public void setAvgDaysBetweenRefills(float avgDaysBetweenRefills) {
        this.avgDaysBetweenRefills = avgDaysBetweenRefills;
    }

    public float getMinFuelPrice() {
        return minFuelPrice;
    }

    /**
     * The parameter names differ from the field names, but each setter stores into the field its
     * getter reads; minPricePerL goes into minFuelPrice.
     */
    public void setMinFuelPrice(float minPricePerL) {
        this.minFuelPrice = minPricePerL;
    }

    public float getMaxFuelPrice() {
        return maxFuelPrice;
    }

    public void setMaxFuelPrice(float maxPricePerL) {
        this.maxFuelPrice = maxPricePerL;
    }

    public float getMinRefillPrice() {
        return minRefillPrice;
    }

    /**
     * minRefillPriceRon is stored in minRefillPrice and read back by getMinRefillPrice.
     */
    public void setMinRefillPrice(float minRefillPriceRon) {
        this.minRefillPrice = minRefillPriceRon;
    }

    public float getMaxRefillPrice() {
        return maxRefillPrice;
    }

    public void setMaxRefillPrice(float maxRefillPriceRon) {
        this.maxRefillPrice = maxRefillPriceRon;
    }

    public float getMinRefillFuel() {
        return minRefillFuel;
    }

    public void setMinRefillFuel(float minRefillFuel) {
        this.minRefillFuel = minRefillFuel;
    }

    public float getMaxRefillFuel() {
        return maxRefillFuel;
    }

    public void setMaxRefillFuel(float maxRefillFuel) {
        this.maxRefillFuel = maxRefillFuel;
    }
}
