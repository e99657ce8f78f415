/*
 * Radio group handler for the upload layout's image size choice.
 */
package selnotia.widget;

import android.widget.RadioGroup;

/**
 * The checked radio's position in sizeRadioIds, plus 1, becomes the size level; the preview is
 * then rebuilt.
 */
class SizeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ImageUploadLayout layout;

    SizeRadioListener(ImageUploadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id not in sizeRadioIds, such as -1 when the group is cleared, leaves sizeLevel
        // unchanged; for the third id, sizeLevel becomes 3.
        for (int i = 0; i < layout.sizeRadioIds.length; i++) {
            if (layout.sizeRadioIds[i] == checkedId) {
                layout.sizeLevel = i + 1;
                layout.updatePreview();
            }
        }
    }
}
