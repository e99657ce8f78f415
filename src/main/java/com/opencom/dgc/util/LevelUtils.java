/*
 * Fills badge text views with a user's level and role name.
 */
package com.opencom.dgc.util;

import android.view.View;
import android.widget.TextView;

/**
 * Level and role badges.
 */
public class LevelUtils {
    static final String[] ROLE_NAMES = { "管理员", "版主", "副版主" };

    public static void showUserLevel(TextView view, int level) {
        // Example: level 5 shows Lv5.
        view.setText("Lv" + level);
    }

    /**
     * Roles 0 to 2 show their name when show is true; other roles hide the badge.
     */
    public static void showRoleLevel(TextView view, int role, boolean show) {
        // Example: role -1 (the ordinary-member value from UserSettings) or role 3 fails the range
        // check and hides the view; role 1 with show true displays ROLE_NAMES[1].
        boolean known = show && role >= 0 && role < ROLE_NAMES.length;
        view.setVisibility(known ? View.VISIBLE : View.GONE);
        if (known) {
            view.setText(ROLE_NAMES[role]);
        }
    }
}
