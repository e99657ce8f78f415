/*
 * Shows a short award notice: each show builds a new dark text popup centred over the parent view
 * and schedules TipDismissRunnable to close it after two seconds.
 */
package com.opencom.dgc.widget.custom;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short popup over a view telling an award: the message, experience and points.
 */
public class AwardTipPopup {
    final Activity activity;
    final View parent;
    PopupWindow popup = null;

    public AwardTipPopup(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void show(String msg, int exp, int point) {
        TextView tipView = new TextView(activity);
        tipView.setBackgroundColor(0xCC000000);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setPadding(32, 24, 32, 24);
        // Example: show("Done", 5, 10) puts Done on the first line and the experience 5 and points
        // 10 on the second.
        tipView.setText(msg + "\n经验+" + exp + "  积分+" + point);
        popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The delay runs on the parent view's message queue. The popup field is replaced on each
        // call, but each runnable holds its own popup, so every tip still closes.
        parent.postDelayed(new TipDismissRunnable(popup), 2000);
    }
}
