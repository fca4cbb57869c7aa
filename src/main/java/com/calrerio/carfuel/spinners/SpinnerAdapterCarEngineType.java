/*
 * Engine type spinner adapter: selected and drop-down rows both show EngineType.getName(),
 * replacing the toString text ArrayAdapter would use.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.db.realm.EngineType;

public class SpinnerAdapterCarEngineType extends SpinnerAdapterNamed<EngineType> {

    public SpinnerAdapterCarEngineType(Context context, int textViewResourceId, EngineType[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(EngineType item) {
        return item.getName();
    }
}
