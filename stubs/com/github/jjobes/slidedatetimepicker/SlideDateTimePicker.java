/*
 * Stand-in for SlideDateTimePicker (com.github.jjobes:slidedatetimepicker), which no registry
 * serves. A small working replacement: show() opens a dialog with a DatePicker (bounded by the
 * min and max dates) and a TimePicker at the initial date; OK hands the picked date and time to
 * the listener's onDateTimeSet, Cancel (or back) calls its onDateTimeCancel.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {

    private static final String TAG = "slideDateTimeDialogFragment";

    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;
    private boolean is24HourTime;

    private SlideDateTimePicker(FragmentManager fm) {
        fragmentManager = fm;
    }

    public void show() {
        SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
        // Unlike the library, whose show() throws a NullPointerException when no listener was set,
        // this stub accepts a null listener. It fails only when a dialog button or a cancel
        // reaches that listener.
        fragment.listener = listener;
        fragment.initialDate = initialDate != null ? initialDate : new Date();
        fragment.minDate = minDate;
        fragment.maxDate = maxDate;
        // Unlike the library, which follows the device's 24-hour setting unless setIs24HourTime
        // was called, this stub defaults to false and so shows a 12-hour clock.
        fragment.is24HourTime = is24HourTime;
        fragment.show(fragmentManager, TAG);
    }

    public static class Builder {

        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            picker.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            picker.maxDate = maxDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /** The dialog; it keeps the listener in a field (process recreation is not handled). */
    public static class SlideDateTimeDialogFragment extends DialogFragment {

        SlideDateTimeListener listener;
        Date initialDate;
        Date minDate;
        Date maxDate;
        boolean is24HourTime;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(initialDate);

            final DatePicker datePicker = new DatePicker(getActivity());
            if (minDate != null) {
                datePicker.setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                datePicker.setMaxDate(maxDate.getTime());
            }
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(is24HourTime);
            timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(cal.get(Calendar.MINUTE));

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            layout.addView(timePicker);

            return new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar picked = Calendar.getInstance();
                            picked.clear();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute());
                            listener.onDateTimeSet(picked.getTime());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onDateTimeCancel();
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            listener.onDateTimeCancel();
        }
    }
}
