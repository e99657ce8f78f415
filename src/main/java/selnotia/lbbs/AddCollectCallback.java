/*
 * On a successful add-to-collection reply, marks the post collected in postInfo and in
 * collectState, then confirms with a toast.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class AddCollectCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	AddCollectCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.postInfo.isCollect = true;
			activity.collectState.put(activity.postInfo.postId, true);
			activity.showToast("收藏成功");
		}
	}
}
