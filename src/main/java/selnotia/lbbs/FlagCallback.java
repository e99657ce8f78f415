/*
 * Carries which flag bit was changed and whether it was added, so applyFlagChange runs only after
 * the server accepts the change.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * Applies a digest, better or hot flag change the server accepted.
 */
class FlagCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;
	final boolean addFlag;
	final int flag;

	FlagCallback(LbbsPostViewActivity activity, boolean addFlag, int flag) {
		this.activity = activity;
		this.addFlag = addFlag;
		this.flag = flag;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.applyFlagChange(addFlag, flag);
		}
	}
}
