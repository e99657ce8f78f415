/*
 * Tap handler that opens the widget's image upload dialog through showUploadDialog.
 */
package selnotia.widget;

import android.view.View;

class WidgetClickListener implements View.OnClickListener {
    final ImageUploadWidget widget;

    WidgetClickListener(ImageUploadWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.showUploadDialog();
    }
}
