package app.core.report;

import android.util.Log;

/**
 * Every error goes under one fixed tag, so they can all be filtered together.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    /** Logs the throwable, with the message when there is one. */
    public static void log(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
