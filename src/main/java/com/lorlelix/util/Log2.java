package com.lorlelix.util;

import android.util.Log;

/**
 * The app's log: writes each line to Android's log under one tag.
 */
public class Log2 {
    private static final String TAG = "Selfview";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
