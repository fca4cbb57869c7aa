/*
 * Car spinner adapter: each row, closed or dropped down, shows its CarBO's makeModelRegNr instead
 * of the item's toString text.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.core.bo.CarBO;

public class SpinnerAdapterCar extends SpinnerAdapterNamed<CarBO> {

    public SpinnerAdapterCar(Context context, int textViewResourceId, CarBO[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(CarBO item) {
        return item.getMakeModelRegNr();
    }
}
