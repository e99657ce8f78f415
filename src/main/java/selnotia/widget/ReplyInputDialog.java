/*
 * Assembles the reply dialog in code: a white vertical column holding the title, an
 * EmojiInputLayout and a button bar. The constructor already places the right-hand cancel button.
 * Callers then use setup to load the draft's audio and text, setTitleText for the heading, and
 * setButton for more buttons. getInputPanel hands out the panel so what was written can be read.
 * Buttons are found again by their which tag, so each which owns exactly one button.
 */
package selnotia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog for writing a reply: a title, the EmojiInputLayout panel and its buttons, 取消 among
 * them.
 */
public class ReplyInputDialog extends Dialog {
    TextView titleView = null;
    EmojiInputLayout inputPanel = null;
    LinearLayout buttonBar = null;
    String replyKind = null;

    public ReplyInputDialog(Context context, int theme) {
        super(context, theme);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);
        inputPanel = new EmojiInputLayout(context);
        root.addView(inputPanel);
        buttonBar = new LinearLayout(context);
        root.addView(buttonBar);
        setContentView(root);

        // Added in the constructor, so every dialog starts with the cancel button in slot 4.
        setButton(4, "取消", new ReplyCancelListener(this));
    }

    /**
     * Fills the panel: kind is "post_reply" or "sub_reply".
     */
    public void setup(String kind, String audioId, long audioLen, String text) {
        replyKind = kind;
        inputPanel.setAudio(audioId, audioLen);
        inputPanel.setText(text);
    }

    public ReplyInputDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * One button per which (1 left, 4 right); a second call for the same which replaces its label
     * and listener.
     */
    public ReplyInputDialog setButton(int which, String label, View.OnClickListener listener) {
        // findViewWithTag compares tags with equals, and a boxed Integer matches by value, so a
        // second call for the same which finds the existing button instead of adding one.
        Button button = (Button) buttonBar.findViewWithTag(which);
        if (button == null) {
            button = new Button(getContext());
            button.setTag(which);
            // Only which 1 goes to the front, and every other new button goes to the end. Example:
            // the constructor adds 4, setButton(1) gives [1, 4], then setButton(2) gives [1, 4,
            // 2].
            buttonBar.addView(button, which == 1 ? 0 : buttonBar.getChildCount(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        button.setText(label);
        button.setOnClickListener(listener);
        return this;
    }

    public EmojiInputLayout getInputPanel() {
        return inputPanel;
    }
}
