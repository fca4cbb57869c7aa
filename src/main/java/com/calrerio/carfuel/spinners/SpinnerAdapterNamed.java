package com.calrerio.carfuel.spinners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over an array whose rows, closed and dropped down, show the text
 * {@link #getName} gives for their item; the row layouts are TextViews.
 */
abstract class SpinnerAdapterNamed<T> extends ArrayAdapter<T> {

    SpinnerAdapterNamed(Context context, int textViewResourceId, T[] values) {
        super(context, textViewResourceId, values);
    }

    protected abstract String getName(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getName(getItem(position)));
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getName(getItem(position)));
        return label;
    }
}
