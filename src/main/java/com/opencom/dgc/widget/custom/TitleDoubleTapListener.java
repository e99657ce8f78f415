/*
 * Detects double taps on the title with the uptime clock.
 */
package com.opencom.dgc.widget.custom;

import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

/**
 * Two taps within DOUBLE_TAP_MS scroll the list to the top.
 */
class TitleDoubleTapListener implements View.OnClickListener {
    static final long DOUBLE_TAP_MS = 400;

    final ListView listView;
    /**
     * Starting at -DOUBLE_TAP_MS means the first tap never counts as a double: at uptime 100, 100
     * - (-400) = 500, which is not under 400.
     */
    long lastTap = -DOUBLE_TAP_MS;

    TitleDoubleTapListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastTap < DOUBLE_TAP_MS) {
            listView.setSelection(0);
        }
        // This is updated on every tap, so a third quick tap scrolls to the top again.
        lastTap = now;
    }
}
