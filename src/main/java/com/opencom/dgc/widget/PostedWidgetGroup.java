/*
 * Builds the reply bar in code and holds the state of one reply while it is written. Its views and
 * fields are public, so the owning screen reads and fills them: it adds chosen images to
 * selectedImages, records server ids in uploadedImageIds, sets the audio fields, then calls
 * refreshImageGrid so the thumbnails and the panel follow. uid and kind stay null until init runs.
 */
package com.opencom.dgc.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedHashMap;

import selnotia.util.BitmapUtils;

/**
 * The reply bar: image and audio buttons, the image count, the input and the send button, with a
 * panel of the chosen images' thumbnails under them. It holds the reply's attachments:
 * selectedImages (path to path) and uploadedImageIds (path to image id), in the order chosen,
 * and the recorded audio.
 */
public class PostedWidgetGroup extends LinearLayout {
    public Button sendBtn;
    public EditText inputEdit;
    public TextView imageBtn;
    public TextView audioBtn;
    public View imageCountLayout;
    public TextView imageCountText;
    public LinearLayout photoFrame;
    public View replyPanel;

    /**
     * Audio state set by the owning screen: the recorder, the server id, the length and the
     * recorded file. All start empty.
     */
    public MediaRecorder audioRecorder = null;
    public String audioId = null;
    public long audioLen = 0;
    public File audioFile = null;
    /**
     * LinkedHashMap keeps insertion order, so thumbnails and uploads follow the order in which
     * images were chosen; adding an existing path again keeps its first place.
     */
    public LinkedHashMap<String, String> selectedImages = new LinkedHashMap<String, String>();
    public LinkedHashMap<String, String> uploadedImageIds = new LinkedHashMap<String, String>();

    String uid = null;
    String kind = null;

    public PostedWidgetGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);

        LinearLayout bar = new LinearLayout(context);
        imageBtn = label("图片");
        bar.addView(imageBtn);
        imageCountText = label("0");
        imageCountText.setTextColor(0xFFE53935);
        // imageCountLayout and imageCountText are the same view, so showing the layout shows the
        // count; it starts hidden.
        imageCountLayout = imageCountText;
        imageCountLayout.setVisibility(GONE);
        bar.addView(imageCountLayout);
        audioBtn = label("语音");
        bar.addView(audioBtn);
        inputEdit = new EditText(context);
        // Width 0 with weight 1 lets the input take all the space left beside the buttons.
        bar.addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendBtn = new Button(context);
        bar.addView(sendBtn);
        addView(bar);

        photoFrame = new LinearLayout(context);
        // replyPanel is photoFrame itself, so hiding the panel hides the thumbnails; it stays
        // hidden until refreshImagePanel finds selected images.
        replyPanel = photoFrame;
        replyPanel.setVisibility(GONE);
        addView(replyPanel);
    }

    /**
     * Makes a padded text view that serves as a bar control: the image button, the audio button
     * and the count.
     */
    TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setPadding(16, 16, 16, 16);
        view.setText(text);
        return view;
    }

    /**
     * The signed-in user and the post's kind that replies go to; extra is unused here.
     */
    public void init(String uid, String kind, Object extra) {
        this.uid = uid;
        this.kind = kind;
    }

    /**
     * Thumbnails of selectedImages in photoFrame.
     */
    public void refreshImageGrid() {
        // All thumbnails are rebuilt on each call, so the grid matches selectedImages after both
        // additions and removals.
        photoFrame.removeAllViews();
        for (String path : selectedImages.keySet()) {
            ImageView thumb = new ImageView(getContext());
            thumb.setPadding(8, 8, 8, 8);
            // Each key is read as a file path, and its image is loaded scaled to fit within 120 by
            // 120.
            thumb.setImageBitmap(BitmapUtils.loadScaled(getContext(), Uri.fromFile(new File(path)), 120, 120, BitmapUtils.ScaleMode.FIT));
            photoFrame.addView(thumb);
        }
        // Visibility is updated after the rebuild, so an emptied selection also hides the panel.
        refreshImagePanel();
    }

    /**
     * The panel shows while images are selected.
     */
    public void refreshImagePanel() {
        replyPanel.setVisibility(selectedImages.isEmpty() ? GONE : VISIBLE);
    }
}
