/*
 * Reads the user's display units from the default shared preferences once, when the object is
 * built. The distance, fuel and currency units each keep their field default when the preference
 * is absent. The decimal-place counts are not read from preferences and stay at 2 unless a setter
 * changes them. Setters change only this object, never the stored preferences.
 */
package com.calrerio.carfuel.core.bo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrerio.carfuel.R;

public class SettingsBO {

    /**
     * These defaults remain whenever the matching preference has no value.
     */
    private String distanceUnit  = "km";
    private String fuelUnit       = "l";
    private String currency       = "eur";

    private int distanceFractional = 2;
    private int currencyFractional = 2;
    private int fuelFractional     = 2;

    /**
     * The keys come from string resources, so they must match the keys the values were saved
     * under. A preference changed later is seen only by a new instance.
     */
    public SettingsBO(Context context) {
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // a missing preference keeps the default unit

        String key = context.getString(R.string.pref_key_distanceunit_list);
        String unit = appPreferences.getString(key, null);
        if (unit != null) {
            this.setDistanceUnit(unit);
        }

        key = context.getString(R.string.pref_key_fuelunit_list);
        unit = appPreferences.getString(key, null);
        if (unit != null) {
            this.setFuelUnit(unit);
        }

        key = context.getString(R.string.pref_key_curUnit_list);
        unit = appPreferences.getString(key, null);
        if (unit != null) {
            this.setCurrencyUnit(unit);
        }

    }

    public int getDistanceFractional() {
        return distanceFractional;
    }

    public void setDistanceFractional(int distanceFractional) {
        this.distanceFractional = distanceFractional;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getFuelUnit() {
        return fuelUnit;
    }

    public void setFuelUnit(String fuelUnit) {
        this.fuelUnit = fuelUnit;
    }

    public int getFuelFractional() {
        return fuelFractional;
    }

    public void setFuelFractional(int fuelFractional) {
        this.fuelFractional = fuelFractional;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currency = currencyUnit;
    }

    public int getCurrencyFractional() {
        return currencyFractional;
    }

    public void setCurrencyFractional(int currencyFractional) {
        this.currencyFractional = currencyFractional;
    }

}
