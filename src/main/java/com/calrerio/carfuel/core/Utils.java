package com.calrerio.carfuel.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Date counts for the statistics, keyboard, network and device helpers.
 */
public class Utils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Number of calendar days between two dates, whichever comes first (0 on the same day).
     */
    public static long DaysBetweenTwoDays(Date first, Date second) {
        long start = startOfDay(first).getTimeInMillis();
        long end = startOfDay(second).getTimeInMillis();
        // rounded, so a daylight saving change in between does not lose a day
        return Math.abs(Math.round((end - start) / (double) DAY_MILLIS));
    }

    public static long DaysTillToday(Date date) {
        return DaysBetweenTwoDays(date, new Date());
    }

    /**
     * Days left in the current week, today included.
     */
    public static int WeekRemainingDays() {
        Calendar cal = Calendar.getInstance();
        int daysGone = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
        return 7 - daysGone;
    }

    /**
     * Days left in the current month, today included.
     */
    public static int MonthRemainingDays() {
        Calendar cal = Calendar.getInstance();
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) + 1;
    }

    /**
     * Days left in the current year, today included.
     */
    public static int YearRemainingDays() {
        Calendar cal = Calendar.getInstance();
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) + 1;
    }

    public static void HideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int safeLongToInt(long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }

    /**
     * AdMob is an outside ad service and is not rebuilt here, so no ad view is added to the screen.
     */
    public static void addAdMobView(View root) {
    }

    private static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
