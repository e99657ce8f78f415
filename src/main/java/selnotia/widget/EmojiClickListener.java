/*
 * Click handler that loads the emoji title array from resources into the owning EmojiInputLayout,
 * then initializes its emoji popup and shows it.
 */
package selnotia.widget;

import android.view.View;

import selnotia.dimension.R;

class EmojiClickListener implements View.OnClickListener {
    final EmojiInputLayout emojiLayout;

    EmojiClickListener(EmojiInputLayout emojiLayout) {
        this.emojiLayout = emojiLayout;
    }

    @Override
    public void onClick(View v) {
        emojiLayout.emojiTitles = emojiLayout.context.getResources().getStringArray(R.array.emoji_titles);

        emojiLayout.initEmojiPopWin();

        emojiLayout.showPopWin(true);
    }
}
