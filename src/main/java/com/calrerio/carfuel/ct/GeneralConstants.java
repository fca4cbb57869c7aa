/*
 * Holds shared settings: API base addresses, the server's logout signal, the sync interval, date
 * patterns with ready-made formatters, backup and database names, and storage paths.
 */
package com.calrerio.carfuel.ct;

import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class GeneralConstants {

    public static final String API_SERVICE_URL_TEST = "http://10.0.3.2:80";

    public static final String API_SERVICE_URL_PRODUCTION = "https://fuelservice.example";

    /**
     * When a sync reply carries exactly this text, SyncDatabaseService logs the user out.
     */
    public static final String LOGOUT_MESSAGE = "DO_LOGOUT";


    /**
     * Not final, so it can be changed at runtime; SyncDatabaseService.onDestroy reads it each time
     * it schedules the next alarm.
     */
    public static int SYNC_SERVICE_TIMER_SECONDS = 60; // after this time will start sync service!

    public static final String DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm:ss";
    public static final String DATE_FORMAT_STRING_VIEW = "ddMMMyyyy";

    public static final String ACTIVITY_CAR_DATE_FORMAT_STRING = "dd.MM.yyyy HH:mm";
    public static final DateFormat ACTIVITY_CAR_DATE_FORMAT = new SimpleDateFormat(ACTIVITY_CAR_DATE_FORMAT_STRING);
    /**
     * Uses the same pattern as the car formatter but is a separate instance.
     */
    public static final DateFormat ACTIVITY_REFILL_DATE_FORMAT = new SimpleDateFormat(ACTIVITY_CAR_DATE_FORMAT_STRING);
    public static final String ACTIVITY_DATE_FORMAT_STRING = "dd MMM yyyy HH:mm";
    public static final DateFormat ACTIVITY_DATE_FORMAT = new SimpleDateFormat(ACTIVITY_DATE_FORMAT_STRING);

    public static final DateFormat DATE_FORMAT =         new SimpleDateFormat(DATE_FORMAT_STRING);
    public static final DateFormat DATE_FORMAT_VIEW =    new SimpleDateFormat(DATE_FORMAT_STRING_VIEW); //23Nov2014

    /**
     * The trailing .S parses fractional seconds as milliseconds.
     */
    public static final String WEB_DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.S";
    public static final String WEB_DATE_FORMAT_STRING2 = "dd.MM.yyyy HH:mm:ss";
    public static final DateFormat WEB_DATE_FORMAT_VIEW =    new SimpleDateFormat(WEB_DATE_FORMAT_STRING);
    public static final DateFormat WEB_DATE_FORMAT_VIEW2 =    new SimpleDateFormat(WEB_DATE_FORMAT_STRING2);

    public static final DateFormat DATE_FORMAT_CHART_MONTH_VIEW = new SimpleDateFormat("MMMyyyy"); // Nov2014
    public static final DateFormat DATE_FORMAT_CHART_CURRENT_YEAR_VIEW = new SimpleDateFormat("MMM"); //Nov

    public static final DateFormat DATE_FORMAT_CHART_CURRENT_MONTH_VIEW = new SimpleDateFormat("dMMM"); //23Nov
    public static final DateFormat DATE_FORMAT_CHART_CURRENT_WEEK_VIEW = new SimpleDateFormat("EEE");     // Sat

    public static final DateFormat DATE_FORMAT_CHART_LAST_MONTH_VIEW = new SimpleDateFormat("d"); //22


    public static final String BACKUP_FOLDER_NAME ="CarFuelBackup";

    public static final int MIN_NR_REFILLS_FOR_STATISTICS = 3;

    public static final String DATABASE_NAME = "carfuel.db";

    /**
     * Set once when the class loads, from Android's external storage directory.
     */
    public static File STORAGE_FOLDER_PATH = Environment.getExternalStorageDirectory();

    /**
     * Starts as null and stays so until some code assigns it.
     */
    public static String PACKAGE_NAME = null;
}
