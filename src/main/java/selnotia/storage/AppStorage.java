/*
 * Stores strings in a private preference file named selnotia_storage, which every AppStorage
 * instance in the app reads and writes.
 */
package selnotia.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of the selnotia widgets, kept in SharedPreferences.
 */
public class AppStorage {
    final SharedPreferences prefs;

    public AppStorage(Context context) {
        prefs = context.getSharedPreferences("selnotia_storage", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is unset.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /**
     * comment only documents the entry.
     */
    public void putString(String key, String value, String comment) {
        // commit writes before returning, so the stored value is in place before the caller goes
        // on, for example before the camera starts.
        prefs.edit().putString(key, value).commit();
    }
}
