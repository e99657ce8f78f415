/*
 * Builds a plain dialog in code and offers a chained setup: create or with, then setTitle,
 * setMessage or setContent, addButton or setButton, then show. The constructor builds the whole
 * view tree once, as a vertical column of title, message, content frame and a bar of three
 * equal-weight buttons. Later calls only refill or reveal those views. Each setter returns this so
 * calls chain, while setCancelEnabled, show, isShowing and dismiss act on the wrapped Dialog
 * directly.
 */
package selnotia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message or content view, and up to three buttons. A button's which is
 * its slot: 1 left, 2 middle, 4 right. A button runs its listener, if any, and closes the dialog.
 */
public class PopupDialog {
    /**
     * Wrapped platform dialog; showing, cancelling and key handling all go through it.
     */
    final Dialog dialog;
    final TextView titleView;
    final TextView messageView;
    final FrameLayout contentFrame;
    final LinearLayout buttonBar;
    /**
     * Slot buttons indexed 0 left, 1 middle, 2 right; addButton picks one by the bit position of
     * which.
     */
    final Button[] buttons = new Button[3];

    PopupDialog(Context context) {
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView below, or the platform
        // rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);
        messageView = new TextView(context);
        // Hidden until setMessage, so a dialog with only content shows no empty message row.
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        contentFrame = new FrameLayout(context);
        root.addView(contentFrame);
        buttonBar = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setVisibility(View.GONE);
            // Buttons start hidden, and only the slots used are revealed. Zero width with weight 1
            // splits the bar evenly among the visible buttons; GONE buttons take no space, so a
            // single button fills the bar.
            buttonBar.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttonBar);
        dialog.setContentView(root);
    }

    public static PopupDialog create(Context context) {
        return new PopupDialog(context);
    }

    /**
     * Same as create; each call gives a new dialog.
     */
    public static PopupDialog with(Context context) {
        return create(context);
    }

    public PopupDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PopupDialog setContent(View content) {
        // Clearing first means a second call replaces the content view instead of stacking it.
        contentFrame.removeAllViews();
        contentFrame.addView(content);
        return this;
    }

    public PopupDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public PopupDialog addButton(String label, int which, View.OnClickListener listener) {
        // which must be 1, 2 or 4: numberOfTrailingZeros maps them to slots 0, 1 and 2. A second
        // call for the same which relabels that button and replaces its listener.
        Button button = buttons[Integer.numberOfTrailingZeros(which)];
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new DialogButtonListener(this, listener));
        return this;
    }

    /**
     * addButton with the default label: 确定 for 1, 取消 otherwise.
     */
    public PopupDialog setButton(int which, View.OnClickListener listener) {
        return addButton(which == 1 ? "确定" : "取消", which, listener);
    }

    public PopupDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public void setCancelEnabled(boolean enabled) {
        // Back-key cancelling and touches outside the window are switched together.
        dialog.setCancelable(enabled);
        dialog.setCanceledOnTouchOutside(enabled);
    }

    public void setButtonsVisibility(int visibility) {
        // Hides or shows the whole bar, whatever the visibility of the individual buttons.
        buttonBar.setVisibility(visibility);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
