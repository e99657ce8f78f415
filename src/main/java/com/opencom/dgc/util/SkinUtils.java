/*
 * Resolves colours and drawables by resource name at run time, using the context stored by init.
 * init must run first, as MainApplication does, or every lookup meets a null context.
 */
package com.opencom.dgc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The skin's colours and drawables, looked up by resource name.
 */
public class SkinUtils {
    static Context context = null;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static int getColor(String name) {
        return context.getResources().getColor(id(name, "color"));
    }

    public static Drawable getDrawable(String name) {
        return context.getResources().getDrawable(id(name, "drawable"));
    }

    static int id(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and the getColor or getDrawable call that
        // follows then throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
