/*
 * Lists the three chart quantities, fuel, fuel cost and fuel price, each with a numeric value from
 * 0 to 2.
 */
package com.calrerio.carfuel.core.enums;

public enum ChartDataType {
	
	FUEL(0),
	FUEL_COST(1),
	FUEL_PRICE(2);
	
	private int numVal;

	ChartDataType(int numVal) {
        this.numVal = numVal;
    }

    public int getVal() {
        return numVal;
    }
}
