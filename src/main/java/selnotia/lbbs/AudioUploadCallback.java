/*
 * Handles the voice upload reply. On success it keeps the returned audio_id in the reply bar,
 * ready for the next reply. It also labels the button with the length: 3 seconds shows 语音3". On
 * failure the previous id stays.
 */
package selnotia.lbbs;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

/**
 * The uploaded voice's id goes with the next reply.
 */
class AudioUploadCallback implements AsyncRequest.Callback {
	final LbbsPostViewActivity activity;

	AudioUploadCallback(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (activity.checkReply(result)) {
			activity.widgetGroup.audioId = result.optString("audio_id");
			activity.widgetGroup.audioBtn.setText("语音" + activity.widgetGroup.audioLen + "\"");
		}
	}
}
