/*
 * Exposes the signed-in user's stored values as typed getters over one private SharedPreferences
 * file. init, called from MainApplication, creates the single instance, and getInstance returns
 * null before that. Each getter reads the preferences again, so values written by sign-in show up
 * without a reload.
 */
package com.opencom.dgc.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user, read from the preferences PREFS_NAME that the program's sign-in writes.
 */
public class UserSettings {
    public static final String PREFS_NAME = "user_settings";

    static UserSettings instance = null;

    final SharedPreferences prefs;

    UserSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context) {
        instance = new UserSettings(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static UserSettings getInstance() {
        return instance;
    }

    public String getUid() {
        return prefs.getString("uid", null);
    }

    public String getUserName() {
        return prefs.getString("user_name", null);
    }

    public String getTxId() {
        // Defaults to "0" rather than null when unset.
        return prefs.getString("tx_id", "0");
    }

    public int getUserLevel() {
        // 0 when no level is stored.
        return prefs.getInt("user_level", 0);
    }

    /**
     * -1 for an ordinary member.
     */
    public int getRole() {
        return prefs.getInt("role", -1);
    }

    /**
     * The kind ids a kind moderator manages, stored comma-separated.
     */
    public List<String> getManagedKindIds() {
        // Example: "3,8" gives [3, 8]. An unset value gives a one-element list holding an empty
        // string, not an empty list, and Arrays.asList returns a fixed-size list that cannot grow.
        return Arrays.asList(prefs.getString("managed_kind_ids", "").split(","));
    }

    public String getSessionId() {
        return prefs.getString("session_id", null);
    }

    public String getAddress() {
        // The address and coordinates default to empty strings, which SuperLinkCsApi puts into its
        // JSON as they are.
        return prefs.getString("address", "");
    }

    public String getLat() {
        return prefs.getString("lat", "");
    }

    public String getLng() {
        return prefs.getString("lng", "");
    }
}
