/*
 * Plays one audio clip in place with a single text button. setAudio resolves the address and shows
 * the length, and a tap goes through AudioClickListener to play or stop. play prepares one reused
 * MediaPlayer asynchronously and onPrepared starts it. Completion and stop reset the player for
 * the next play, while release frees it so that a later play creates a new one.
 */
package com.selnotia;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opencom.dgc.UrlApi;

import selnotia.dimension.R;
import selnotia.util.AppLog;
import selnotia.util.NumberUtils;

/**
 * A play/stop control with the audio's length. An audio id is played from the server's
 * comm_audio_url address, anything else as a URL.
 */
public class AudioPlayLayout extends LinearLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static String LOG_TAG = "AudioPlayLayout-TAG";

    Context context = null;
    TextView playButton = null;
    TextView lengthText = null;

    String audioUrl = null;
    long audioLen = 0;
    MediaPlayer player = null;
    boolean playing = false;
    CSShareLayout.ShareFromCSListener shareListener = null;

    public AudioPlayLayout(Context context) {
        super(context);
        initViews(context);
    }

    public AudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    void initViews(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        playButton = new TextView(context);
        playButton.setPadding(20, 10, 20, 10);
        playButton.setText("播放");
        playButton.setOnClickListener(new AudioClickListener(this));
        lengthText = new TextView(context);
        addView(playButton);
        addView(lengthText);
    }

    public void setAudio(String idOrUrl, long len) {
        // Example: "42" becomes the comm_audio_url address with /42 appended, while an http
        // address is used as it is.
        audioUrl = NumberUtils.isNumeric(idOrUrl) ? UrlApi.getUrl(context, R.string.comm_audio_url, idOrUrl) : idOrUrl;
        audioLen = len;
        // The length is shown with a trailing double quote, e.g. 12".
        lengthText.setText(len + "\"");
    }

    public void setShareFromCSListener(CSShareLayout.ShareFromCSListener listener) {
        shareListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    void play() {
        // stop first resets any earlier clip, since setDataSource is only allowed on a new or
        // reset player.
        stop();
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            }
            player.setDataSource(audioUrl);
            // prepareAsync returns at once, and playback begins in onPrepared.
            player.prepareAsync();
            // playing turns true before the audio starts, so the button offers stop while the clip
            // loads.
            playing = true;
            playButton.setText("停止");
        } catch (Exception e) {
            AppLog.log(LOG_TAG, "play " + audioUrl + ": " + e);
            // On any failure the player is released and the button goes back to play, so the next
            // tap starts with a new player.
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the clip ends, the player and the button are reset, ready for another play.
        stop();
    }

    public void stop() {
        if (player != null) {
            // reset returns the player to its idle state without freeing it, so the next play can
            // reuse it.
            player.reset();
        }
        playing = false;
        playButton.setText("播放");
    }

    /**
     * Stops playback, then frees the player; the field becomes null so that play builds a new one.
     */
    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
