/*
 * Sets up process-wide state once at start: the app id used by UrlApi, then the UserSettings and
 * SkinUtils singletons.
 */
package com.opencom.dgc;

import android.app.Application;

import com.opencom.dgc.util.SkinUtils;
import com.opencom.dgc.util.prefs.UserSettings;

import selnotia.dimension.R;

public class MainApplication extends Application {
    /**
     * The page the program is on; the post screen sets 0.
     */
    public static int pageState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        UrlApi.appId = getString(R.string.ibg_kind);
        // Both init calls must run before any screen uses UserSettings.getInstance or SkinUtils,
        // which otherwise find null.
        UserSettings.init(this);
        SkinUtils.init(this);
    }
}
