package com.vc.utils.log;

import android.util.Log;

/**
 * The app's log: each call goes to the Android log under the caller's tag. printStackTraceI and
 * printStackTraceE write a throwable's stack trace at info and error level.
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    /**
     * Turned on by RunConfig when the run configuration is loaded; the verbose trace logs check it.
     */
    public static boolean PRINT_LOG = false;

    private AppLogger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void wtf(String tag, String msg) {
        Log.wtf(tag, String.valueOf(msg));
    }

    public static void printStackTraceI(Throwable tr) {
        Log.i(TAG, getStackTraceString(tr));
    }

    public static void printStackTraceE(Throwable tr) {
        Log.e(TAG, getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
