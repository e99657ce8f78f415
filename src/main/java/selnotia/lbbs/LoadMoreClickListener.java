/*
 * Asks the post screen for the next page of replies.
 */
package selnotia.lbbs;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	LoadMoreClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreReplies();
	}
}
