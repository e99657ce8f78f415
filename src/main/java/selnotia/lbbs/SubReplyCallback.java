/*
 * After the server accepts a sub-reply, builds a local SubReplyInfo from the returned sub_id, the
 * current user and the sent text. It appends that record to the activity's replyTarget and
 * refreshes the adapter, so the list shows it without a reload.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;
import com.opencom.dgc.util.prefs.UserSettings;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A sent sub-reply shows under the reply it answers.
 */
class SubReplyCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;
	final String content;

	SubReplyCallback(LbbsPostViewActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			SubReplyInfo sub = new SubReplyInfo();
			sub.subId = result.optString("sub_id");
			// Filed under whatever replyTarget holds when the answer arrives.
			sub.replyId = activity.replyTarget.replyId;
			sub.uid = UserSettings.getInstance().getUid();
			sub.userName = UserSettings.getInstance().getUserName();
			sub.txId = UserSettings.getInstance().getTxId();
			sub.content = content;
			// Seconds since the epoch: 1700000000123 ms becomes 1700000000.
			sub.replyTime = System.currentTimeMillis() / 1000;
			sub.canDelete = true;
			// A reply with no sub-replies yet may hold null, so the list is made on first use.
			if (activity.replyTarget.subReplies == null) {
				activity.replyTarget.subReplies = new ArrayList<SubReplyInfo>();
			}
			activity.replyTarget.subReplies.add(sub);
			activity.replyAdapter.notifyDataSetChanged();
		}
	}
}
