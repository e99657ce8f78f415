/*
 * A dialog without a title that shows a spinner with a message beside it; show(String) sets the
 * message, then shows the dialog.
 */
package com.opencom.dgc.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog with a message.
 */
public class LoadingDialog extends Dialog {
    final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(32, 32, 32, 32);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(24, 0, 0, 0);
        root.addView(messageView);
        setContentView(root);
    }

    /**
     * Calling this again while the dialog is showing just replaces the message.
     */
    public void show(String message) {
        messageView.setText(message);
        show();
    }
}
