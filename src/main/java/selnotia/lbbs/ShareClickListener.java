/*
 * Click listener that asks the activity to share the post it is showing.
 */
package selnotia.lbbs;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	ShareClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareCurrentPost();
	}
}
