/*
 * Dialog key handler for the audio preview popup.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key stops and releases the preview's player; the dialog then closes as usual.
 */
class PrelistenKeyListener implements DialogInterface.OnKeyListener {
    final AudioPlayPopWin popWin;

    PrelistenKeyListener(AudioPlayPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The action isn't checked, so release runs on both the down and the up event of back;
        // returning false for every key leaves the dialog's own back handling to close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popWin.audioLayout.release();
        }
        return false;
    }
}
