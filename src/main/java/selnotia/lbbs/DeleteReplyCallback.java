/*
 * Handles the delete-reply reply. isDeletingReply is always cleared. On success pendingDeleteReply
 * is removed from replyList and the list redraws.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class DeleteReplyCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	DeleteReplyCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.isDeletingReply = false;
		if (activity.checkReply(result)) {
			activity.replyList.remove(activity.pendingDeleteReply);
			activity.replyAdapter.notifyDataSetChanged();
		}
	}
}
