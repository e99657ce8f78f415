/*
 * Handles image upload results for the emoji input panel.
 */
package selnotia.widget;

/**
 * Adds an uploaded image to the input text as "[img:<id>]".
 */
class InputImageListener implements ImageUploadWidget.UploadResultListener {
    final EmojiInputLayout emojiLayout;

    InputImageListener(EmojiInputLayout emojiLayout) {
        this.emojiLayout = emojiLayout;
    }

    @Override
    public void onResult(boolean success, String message, String imgId) {
        // A failed upload changes nothing, and the marker is appended at the end of the text, not
        // at the cursor.
        if (success) {
            emojiLayout.inputText.append("[img:" + imgId + "]");
        }
    }
}
