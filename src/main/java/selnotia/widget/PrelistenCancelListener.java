/*
 * Click handler for the audio preview dialog's cancel button, acting on the popup's audioLayout.
 */
package selnotia.widget;

import android.view.View;

/**
 * Stops and releases the preview's player when the dialog is cancelled.
 */
class PrelistenCancelListener implements View.OnClickListener {
    final AudioPlayPopWin popWin;

    PrelistenCancelListener(AudioPlayPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public void onClick(View v) {
        popWin.audioLayout.release();
    }
}
