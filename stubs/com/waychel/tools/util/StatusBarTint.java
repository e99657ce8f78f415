// Stand-in for the tools library's status bar tint: colours the system bars of the window.
package com.waychel.tools.util;

import android.app.Activity;

public class StatusBarTint {
    final Activity activity;
    boolean statusBar = false;
    boolean navigationBar = false;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBar = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBar = enabled;
    }

    public void setTintColor(int color) {
        if (statusBar) {
            activity.getWindow().setStatusBarColor(color);
        }
        if (navigationBar) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
