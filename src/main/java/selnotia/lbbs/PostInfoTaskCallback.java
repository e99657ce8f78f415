/*
 * Parsing runs in doInBackground, away from the UI thread, so parsePostInfo must not touch views.
 * handlePostInfo and the view changes run in onResult on the UI thread.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.util.CallbackTask;

/**
 * Parses the post off the main thread, then shows it and ends the loading state; the first load,
 * and a reload after the replies were reset with no reply page pending, goes on to the replies
 * that came with the post.
 */
class PostInfoTaskCallback implements CallbackTask.Callback {
	final LbbsPostViewActivity activity;

	PostInfoTaskCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(Object param) {
		activity.parsePostInfo(activity.postJson);
		return activity.postJson;
	}

	@Override
	public void onResult(Object result) {
		activity.handlePostInfo(activity.postJson);
		activity.isPostLoading = false;
		activity.loadingView.setVisibility(View.GONE);
		activity.setEmptyAdapter();
		// && binds before ||. After a menu refresh, loadMoreReplies is already running, so
		// isRepliesLoading blocks a second fetch. isFirstLoad is cleared so later reloads don't
		// fetch again.
		if (activity.isFirstLoad || activity.replyList == null && !activity.isRepliesLoading) {
			activity.isFirstLoad = false;
			activity.fetchReplyList();
		}
	}
}
