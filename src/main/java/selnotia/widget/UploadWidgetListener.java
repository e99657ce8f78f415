/*
 * Fallback upload result listener for ImageUploadWidget.
 */
package selnotia.widget;

import selnotia.util.AppLog;

/**
 * The widget's default result listener: logs the result.
 */
class UploadWidgetListener implements ImageUploadWidget.UploadResultListener {
    final ImageUploadWidget widget;

    UploadWidgetListener(ImageUploadWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onResult(boolean success, String message, String imgId) {
        // Only logs under the widget's logTag; nothing in the input or the dialog changes.
        AppLog.log(widget.logTag, "upload success:" + success + " msg:" + message + " imgId:" + imgId);
    }
}
