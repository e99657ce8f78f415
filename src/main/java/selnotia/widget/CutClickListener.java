/*
 * Starts the layout's image cut intent from the host activity, so the result arrives there under
 * request code 3021.
 */
package selnotia.widget;

import android.view.View;

class CutClickListener implements View.OnClickListener {
    final ImageUploadLayout layout;

    CutClickListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hostActivity.startActivityForResult(layout.getImageCutIntent(), 3021);
    }
}
