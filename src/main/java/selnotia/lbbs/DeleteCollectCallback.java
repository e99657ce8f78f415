/*
 * On a successful remove-from-collection reply, clears the collected state in postInfo and
 * collectState, then confirms with a toast.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class DeleteCollectCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	DeleteCollectCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.postInfo.isCollect = false;
			activity.collectState.put(activity.postInfo.postId, false);
			activity.showToast("已取消收藏");
		}
	}
}
