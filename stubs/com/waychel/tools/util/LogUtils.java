// Stand-in for the tools library's logger: writes to the Android log.
package com.waychel.tools.util;

import android.util.Log;

public class LogUtils {
    static final String TAG = "LogUtils";

    public static void debug(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, "" + msg, e);
    }
}
