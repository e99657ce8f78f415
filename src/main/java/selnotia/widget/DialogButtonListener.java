/*
 * Wraps a PopupDialog button's listener so every button closes the dialog.
 */
package selnotia.widget;

import android.view.View;

/**
 * Runs a PopupDialog button's listener, if any, and closes the dialog.
 */
class DialogButtonListener implements View.OnClickListener {
    final PopupDialog dialog;
    final View.OnClickListener listener;

    DialogButtonListener(PopupDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismissed after the listener runs, so the listener still sees the dialog open; with a
        // null listener the button only closes it.
        dialog.dismiss();
    }
}
