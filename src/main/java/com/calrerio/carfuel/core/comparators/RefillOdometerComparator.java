/*
 * Orders refills by ascending odometer reading, returning the difference of the two readings as
 * the comparison result.
 */
package com.calrerio.carfuel.core.comparators;

import com.calrerio.carfuel.db.realm.Refill;

import java.util.Comparator;

public class RefillOdometerComparator implements Comparator<Refill> 
{
	public int compare(Refill left, Refill right) {
		return left.getOdometer() - right.getOdometer();
	}
}
