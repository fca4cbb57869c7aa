package com.calrerio.carfuel.core.log;

import android.util.Log;

/**
 * Writes the app's log messages to android.util.Log as errors, under the default tag when none is given.
 */
public class Logger {

    private static final String DEFAULT_TAG = "CarFuel";

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
