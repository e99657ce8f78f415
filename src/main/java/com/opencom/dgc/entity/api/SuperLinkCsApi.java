/*
 * Turns the position stored in UserSettings into a JSON string; UserSettings must already be
 * initialised.
 */
package com.opencom.dgc.entity.api;

import com.opencom.dgc.util.prefs.UserSettings;

import org.json.JSONObject;

public class SuperLinkCsApi {
    /**
     * The user's position as {"lat":..,"lng":..}.
     */
    public static String getGPSJSon() {
        try {
            // lat and lng are stored as strings, so they come out quoted, e.g.
            // {"lat":"31.2","lng":"121.5"}; unset values give empty strings.
            return new JSONObject().put("lat", UserSettings.getInstance().getLat()).put("lng", UserSettings.getInstance().getLng()).toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }
}
