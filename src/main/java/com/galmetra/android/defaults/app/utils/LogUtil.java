/*
 * Thin wrappers over android.util.Log, all under one tag, so logcat can be filtered by that tag.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

/** The old app's log, under one tag. */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable e) {
        // The stack trace of e goes into the log entry along with the message.
        Log.e(TAG, message, e);
    }
}
