/*
 * Key handler for the image upload's loading view.
 */
package selnotia.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key hides the upload's loading popup.
 */
class LoadingKeyListener implements View.OnKeyListener {
    final ImageUploadLayout layout;

    LoadingKeyListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action isn't checked, so both the down and the up event of back call
        // showLoading(false); returning true consumes back, while other keys go on to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            layout.showLoading(false);
            return true;
        }
        return false;
    }
}
