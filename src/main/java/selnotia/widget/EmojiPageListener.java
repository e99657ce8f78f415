/*
 * Advances the emoji popup one page per click, wrapping to page 0 after the last.
 */
package selnotia.widget;

import android.view.View;

/**
 * Turns the emoji popup to the next page, after the last back to the first.
 */
class EmojiPageListener implements View.OnClickListener {
    final EmojiInputLayout emojiLayout;

    EmojiPageListener(EmojiInputLayout emojiLayout) {
        this.emojiLayout = emojiLayout;
    }

    @Override
    public void onClick(View v) {
        // Math.max guards the modulo: with pageCount 0 the divisor is 1, so page 0 is shown; with
        // 3 pages, page 2 goes to 0.
        emojiLayout.showPage((emojiLayout.currentPage + 1) % Math.max(1, emojiLayout.pageLayout.pageCount));
    }
}
