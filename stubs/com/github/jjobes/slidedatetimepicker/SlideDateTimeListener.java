/*
 * Stand-in for SlideDateTimePicker's listener (com.github.jjobes:slidedatetimepicker), which no
 * registry serves. Receives the date and time picked in SlideDateTimePicker's dialog.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
