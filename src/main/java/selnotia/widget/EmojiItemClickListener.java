/*
 * Inserts the String item at the tapped grid position into the reply text through
 * EmojiInputLayout.insertText, so the adapter's items must be Strings or the cast fails.
 */
package selnotia.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the tapped emoji's title into the text.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiInputLayout emojiLayout;

    EmojiItemClickListener(EmojiInputLayout emojiLayout) {
        this.emojiLayout = emojiLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        emojiLayout.insertText((String) parent.getItemAtPosition(position));
    }
}
