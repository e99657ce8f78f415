/*
 * Shows a popup that previews an audio clip, built either from an explicit url and duration or
 * from a CsMessage. For a CsMessage, the content text is split into a duration and a "from" text.
 * showPreviewDialog inflates the preview layout and hands the url and duration to its
 * AudioPlayLayout. It also registers this object as that layout's share listener, so
 * getShareMessage is called back to turn the stored from text into a CsMessage.
 */
package selnotia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnotia.AudioPlayLayout;
import com.selnotia.CSShareLayout;

import selnotia.dimension.R;
import selnotia.model.CsMessage;
import selnotia.model.CsMessageParser;
import selnotia.util.NumberUtils;

public class AudioPlayPopWin implements CSShareLayout.ShareFromCSListener {

    public String TAG = "AudioPlayPopWin-TAG";
    String audioUrl = null;
    long duration = 0;
    String fromText = "";
    CsMessage csMessage = null;
    Context context = null;
    AudioPlayLayout audioLayout = null;

    public AudioPlayPopWin(Context context, String audioUrl, long duration)
    {
        this.context = context;
        this.audioUrl = audioUrl;
        this.duration = duration;
    }

    /**
     * csMessage is dereferenced at once, so it must not be null; duration and fromText are filled
     * by parseCsMessage instead of being passed in.
     */
    public AudioPlayPopWin(Context context, CsMessage csMessage)
    {
        this.context = context;
        this.audioUrl = csMessage.url;
        this.csMessage = csMessage;

        parseCsMessage();
    }

    // content has the form "<duration>:<from text>"
    void parseCsMessage() {
        String content = csMessage.content;
        char sep = ':';
        int idx = 0;
        String durationText = content;

        // The split happens only when a colon exists past position 0. For example "12:abc" gives
        // durationText "12", fromText "abc" and duration 12. For ":abc" or "abc", durationText
        // stays the whole string, fromText is "", and duration ends at 0 unless the whole text is
        // numeric.
        if (content != null && content.indexOf(sep) > 0) {
            idx = content.indexOf(sep);
            durationText = content.substring(0, idx);
            fromText = content.substring(idx + 1, content.length());
        } else {
            fromText = "";
        }

        // Non-numeric text yields 0.
        duration = NumberUtils.isNumeric(durationText) ? Integer.parseInt(durationText) : 0;
    }

    /**
     * Share callback for the AudioPlayLayout: parses fromText into a fresh CsMessage and returns
     * null when CsMessageParser.parse reports failure.
     */
    @Override
    public CsMessage getShareMessage() {
        CsMessage cm = null;

        if (fromText != null) {
            cm = new CsMessage();
            if (!CsMessageParser.parse(fromText, cm)) {
                cm = null;
            }
        }

        return cm;
    }

    public void showPreviewDialog() {
        // A previous preview's player is released before a new layout replaces the field, so
        // repeated calls don't leave the old one holding its audio.
        if (audioLayout != null) {
            audioLayout.release();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.cs_audio_preview, null);
        audioLayout = (AudioPlayLayout) rootView.findViewById(R.id.audio_play);
        TextView fromTextView = (TextView) rootView.findViewById(R.id.from);
        fromTextView.setText(fromText);

        audioLayout.setAudio(audioUrl, duration);
        audioLayout.setShareFromCSListener(this);

        PopupDialog dialog = PopupDialog.create(context);
        String title = context.getString(R.string.prelisten_tips);
        // The first button has no listener; the cancel button and back-key handling both get this
        // popup, so they can reach its state.
        dialog.setTitle(title).setContent(rootView).addButton("确定", 1, null).addButton("取消", 4, new PrelistenCancelListener(this)).setOnKeyListener(new PrelistenKeyListener(this));

        dialog.show();
    }
}
