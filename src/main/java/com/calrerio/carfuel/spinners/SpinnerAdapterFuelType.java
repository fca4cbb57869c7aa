/*
 * Fuel type spinner adapter: selected and drop-down rows both show FuelType.getName() instead of
 * the item's toString text.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.db.realm.FuelType;

public class SpinnerAdapterFuelType extends SpinnerAdapterNamed<FuelType> {

    public SpinnerAdapterFuelType(Context context, int textViewResourceId, FuelType[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(FuelType item) {
        return item.getName();
    }
}
