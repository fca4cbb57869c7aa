/*
 * Car make spinner adapter: selected and drop-down rows both show CarMake.getName() instead of the
 * item's toString text.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.db.realm.CarMake;

public class SpinnerAdapterCarMake extends SpinnerAdapterNamed<CarMake> {

    public SpinnerAdapterCarMake(Context context, int textViewResourceId, CarMake[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(CarMake item) {
        return item.getName();
    }
}
