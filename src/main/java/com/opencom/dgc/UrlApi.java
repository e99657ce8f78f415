/*
 * Builds server URLs by joining a base address, a path from a string resource and optional
 * argument segments. The base can be changed at run time through the default shared preferences.
 */
package com.opencom.dgc;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.URLEncoder;

import selnotia.dimension.R;

/**
 * Server addresses: the base (the preference SERVER_URL_KEY, by default the server_url string),
 * the URL string's path, then each argument as a path segment.
 */
public class UrlApi {
    public static final String SERVER_URL_KEY = "server_url";

    /**
     * Set by MainApplication.onCreate from a string resource; null until then.
     */
    public static String appId = null;

    public static String getUrl(Context context, int res, Object... args) {
        return buildUrl(context, res, false, args);
    }

    /**
     * As getUrl, with each argument URL-encoded.
     */
    public static String getEncodedUrl(Context context, int res, Object... args) {
        return buildUrl(context, res, true, args);
    }

    static String buildUrl(Context context, int res, boolean encode, Object[] args) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL_KEY, context.getString(R.string.server_url)) + context.getString(res);
        try {
            for (Object arg : args) {
                url += "/" + (encode ? URLEncoder.encode("" + arg, "UTF-8") : arg);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected; it is rethrown unchecked so
            // callers need not handle a checked exception.
            throw new IllegalStateException(e);
        }
        return url;
    }
}
