/*
 * Toggles playback of the AudioPlayLayout it is attached to, going by the layout's own playing
 * flag.
 */
package com.selnotia;

import android.view.View;

/**
 * Plays the audio, or stops it while it plays.
 */
class AudioClickListener implements View.OnClickListener {
    final AudioPlayLayout audioLayout;

    AudioClickListener(AudioPlayLayout audioLayout) {
        this.audioLayout = audioLayout;
    }

    @Override
    public void onClick(View v) {
        // The flag turns true as soon as prepareAsync starts, so a tap while the audio is still
        // loading stops it.
        if (audioLayout.isPlaying()) {
            audioLayout.stop();
        } else {
            audioLayout.play();
        }
    }
}
