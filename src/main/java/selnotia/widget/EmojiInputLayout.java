/*
 * Builds its views in code: an EditText on top, then a toolbar holding the emoji button and a
 * hidden ImageUploadWidget. The emoji popup is not built in initViews; initEmojiPopWin builds it
 * from emojiTitles and must run before showPage, which uses emojiGrid and pageLayout. insertText
 * writes at the cursor, and setText and getText give whole-text access. The audio id and length
 * are only stored here for the caller to read back.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Input panel of the reply dialog: the text, an emoji popup in pages, and an image upload widget
 * whose uploaded image is added to the text as "[img:<id>]". It also carries the reply's audio id
 * and length.
 */
public class EmojiInputLayout extends LinearLayout {
    /**
     * Emojis per page; it is static, so a change applies to every instance, and 0 would divide by
     * zero in the page count.
     */
    public static int PAGE_SIZE = 20;

    Context context = null;
    /**
     * Starts empty, so until it is filled the popup has zero pages.
     */
    String[] emojiTitles = new String[0];

    EditText inputText = null;
    TextView emojiButton = null;
    ImageUploadWidget imgUploadWidget = null;

    PopupWindow emojiPopup = null;
    GridView emojiGrid = null;
    PageLinearLayout pageLayout = null;
    /**
     * Index of the page shown in emojiGrid, set by showPage.
     */
    int currentPage = 0;

    /**
     * Null, with length 0, until setAudio is called.
     */
    String audioId = null;
    long audioLen = 0;

    public EmojiInputLayout(Context context) {
        super(context);
        initViews(context);
    }

    public EmojiInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    void initViews(Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        inputText = new EditText(context);
        inputText.setMinLines(3);
        addView(inputText);

        LinearLayout toolBar = new LinearLayout(context);
        emojiButton = new TextView(context);
        emojiButton.setText("表情");
        emojiButton.setPadding(20, 10, 20, 10);
        emojiButton.setOnClickListener(new EmojiClickListener(this));
        toolBar.addView(emojiButton);

        imgUploadWidget = new ImageUploadWidget(context);
        imgUploadWidget.setListener(new InputImageListener(this));
        // Hidden until setReplyMode turns reply mode on.
        imgUploadWidget.setVisibility(GONE);
        toolBar.addView(imgUploadWidget);
        addView(toolBar);
    }

    /**
     * Builds the emoji popup anew from emojiTitles: a grid of the current page and the dots of
     * all pages under it. A tap on the dots turns to the next page.
     */
    void initEmojiPopWin() {
        // Closes any earlier popup before it is replaced, so the old window does not stay on
        // screen.
        showPopWin(false);

        LinearLayout popView = new LinearLayout(context);
        popView.setOrientation(VERTICAL);
        popView.setBackgroundColor(0xFF333333);

        emojiGrid = new GridView(context);
        emojiGrid.setNumColumns(5);
        emojiGrid.setOnItemClickListener(new EmojiItemClickListener(this));
        popView.addView(emojiGrid);

        pageLayout = new PageLinearLayout(context, null);
        pageLayout.setGravity(Gravity.CENTER);
        pageLayout.setPadding(0, 12, 0, 12);
        // Ceiling division: 45 titles at 20 per page give (45 + 19) / 20 = 3 pages, and 0 titles
        // give 0.
        pageLayout.pageCount = (emojiTitles.length + PAGE_SIZE - 1) / PAGE_SIZE;
        pageLayout.buildDots();
        pageLayout.setOnClickListener(new EmojiPageListener(this));
        popView.addView(pageLayout);

        // Focusable, so the popup takes input focus while shown.
        emojiPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // Fills the grid with the first page as soon as the popup exists.
        showPage(0);
    }

    void showPage(int page) {
        currentPage = page;
        // Page 2 of 45 titles spans 40 to 45, so the last page holds 5.
        int end = Math.min(emojiTitles.length, (page + 1) * PAGE_SIZE);
        // The start is clamped to end, so a page past the last gives an empty array instead of an
        // exception.
        String[] titles = Arrays.copyOfRange(emojiTitles, Math.min(page * PAGE_SIZE, end), end);
        emojiGrid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        pageLayout.setPno(page);
    }

    void showPopWin(boolean show) {
        // Does nothing until initEmojiPopWin has run once.
        if (emojiPopup != null) {
            // Acts only on a real change of state, so it never shows twice or dismisses a closed
            // window.
            if (show && !emojiPopup.isShowing()) {
                emojiPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
            } else if (!show && emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }
        }
    }

    /**
     * Puts text where the cursor is.
     */
    void insertText(String text) {
        // getSelectionStart is -1 when there is no cursor, so the text then goes at the start; a
        // selected range is kept and the text goes before it.
        inputText.getText().insert(Math.max(0, inputText.getSelectionStart()), text);
    }

    public void setText(String text) {
        inputText.setText(text);
    }

    public String getText() {
        return inputText.getText().toString();
    }

    public void setAudio(String audioId, long audioLen) {
        this.audioId = audioId;
        this.audioLen = audioLen;
    }

    public String getAudioId() {
        return audioId;
    }

    public long getAudioLen() {
        return audioLen;
    }

    public ImageUploadWidget getImgUploadWidget() {
        return imgUploadWidget;
    }

    /**
     * In reply mode the image upload widget shows, and works for the given activity.
     */
    public void setReplyMode(boolean replyMode, Activity activity) {
        imgUploadWidget.setVisibility(replyMode ? VISIBLE : GONE);
        // Called in both modes, so the widget always holds the latest activity.
        imgUploadWidget.setInitInfo(activity);
    }
}
