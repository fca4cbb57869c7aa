/*
 * Lists chart time ranges, from this week to all time, each with a value 0 through 7 in
 * declaration order.
 */
package com.calrerio.carfuel.core.enums;

public enum PeriodEnum {
	
	THIS_WEEK(0),
	THIS_MONTH(1),
	THIS_YEAR(2),
	LAST_MONTH(3),
	LAST_3_MONTH(4),
	LAST_6_MONTH(5),
	LAST_YEAR(6),
	ALL_TIME(7),;
	
	private int numVal;

	PeriodEnum(int numVal) {
        this.numVal = numVal;
    }

    public int getVal() {
        return numVal;
    }

}
