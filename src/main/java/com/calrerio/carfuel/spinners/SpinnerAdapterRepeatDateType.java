/*
 * Spinner adapter for repeat-date choices; each row's text is looked up in the app's string
 * resources every time the row is drawn.
 */
package com.calrerio.carfuel.spinners;

import android.content.Context;

import com.calrerio.carfuel.db.dao.RepeatDateType;

/**
 * Shows each repeat row as the string resource its translation_key names, e.g. every_week.
 */
public class SpinnerAdapterRepeatDateType extends SpinnerAdapterNamed<RepeatDateType> {

    public SpinnerAdapterRepeatDateType(Context context, int textViewResourceId, RepeatDateType[] values) {
        super(context, textViewResourceId, values);
    }

    @Override
    protected String getName(RepeatDateType item) {
        Context context = getContext();
        // getIdentifier returns 0 when no string of that name exists in this package, and
        // getString(0) then throws Resources.NotFoundException, so every translation_key must name
        // an existing string.
        return context.getString(context.getResources().getIdentifier(item.getTranslation_key(), "string",
                context.getPackageName()));
    }
}
