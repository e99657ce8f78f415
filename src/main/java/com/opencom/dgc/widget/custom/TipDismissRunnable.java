/*
 * Closes a popup after a delay; the isShowing check skips a popup that is already gone.
 */
package com.opencom.dgc.widget.custom;

import android.widget.PopupWindow;

class TipDismissRunnable implements Runnable {
    final PopupWindow popup;

    TipDismissRunnable(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
