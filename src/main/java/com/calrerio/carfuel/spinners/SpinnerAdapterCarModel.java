/*
 * Car model spinner adapter: selected and drop-down rows both show CarModel.getName() instead of
 * the item's toString text.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.db.realm.CarModel;

public class SpinnerAdapterCarModel extends SpinnerAdapterNamed<CarModel> {

    public SpinnerAdapterCarModel(Context context, int textViewResourceId, CarModel[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(CarModel item) {
        return item.getName();
    }
}
