/*
 * Writes debug lines to Logcat; a null msg logs as "null".
 */
package selnotia.util;

import android.util.Log;

/**
 * Debug log of the selnotia packages.
 */
public class AppLog {
    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
