/*
 * Parses the reply list in postJson off the main thread through CallbackTask, then hands that same
 * postJson to handleReplyList on the main thread.
 */
package selnotia.lbbs;

import selnotia.util.CallbackTask;

/**
 * The first page of replies, which the post reply carries.
 */
class ReplyListTaskCallback implements CallbackTask.Callback {
	final LbbsPostViewActivity activity;

	ReplyListTaskCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(Object param) {
		activity.parseReplyList(activity.postJson);
		return activity.postJson;
	}

	@Override
	public void onResult(Object result) {
		activity.handleReplyList(activity.postJson);
	}
}
