/*
 * Opens a separate history database file for each user, named history_<uid>.db; a null uid gives
 * history_null.db.
 */
package com.opencom.dgc.util;

import android.content.Context;

import com.waychel.tools.db.HistoryDb;

public class DbFactory {
    /**
     * The history database of one user.
     */
    public static HistoryDb getHistoryDb(Context context, String uid) {
        return new HistoryDb(context, "history_" + uid + ".db");
    }
}
