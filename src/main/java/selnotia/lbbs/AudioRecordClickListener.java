/*
 * Toggles recording of a reply's voice with one button. The first tap starts the recorder into the
 * cache file. The second tap stops it, stores the length in seconds, and uploads the file.
 * AudioUploadCallback then records the returned id.
 */
package selnotia.lbbs;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;

import com.opencom.dgc.UrlApi;
import com.opencom.dgc.util.http.AsyncRequest;
import com.opencom.dgc.widget.PostedWidgetGroup;
import selnotia.dimension.R;

import java.io.File;

/**
 * The first tap records the reply's voice into widgetGroup.audioFile; the next stops, keeps its
 * length in seconds and uploads it.
 */
class AudioRecordClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;
	/**
	 * Zero means no recording is running. Any other value is the elapsedRealtime at which
	 * recording started.
	 */
	long startTime = 0;

	AudioRecordClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PostedWidgetGroup group = activity.widgetGroup;
		try {
			if (startTime == 0) {
				// The same file name is used each time, so a new recording overwrites the last
				// one.
				group.audioFile = new File(activity.getCacheDir(), "reply_audio.amr");
				// An existing recorder is reused. The reset on stop returned it to the idle state
				// that setAudioSource needs.
				group.audioRecorder = group.audioRecorder == null ? new MediaRecorder() : group.audioRecorder;
				group.audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				group.audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				group.audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				group.audioRecorder.setOutputFile(group.audioFile.getPath());
				group.audioRecorder.prepare();
				group.audioRecorder.start();
				startTime = SystemClock.elapsedRealtime();
				group.audioBtn.setText("停止");
			} else {
				group.audioRecorder.stop();
				group.audioRecorder.reset();
				// Integer division drops the fraction: 3900 ms gives 3.
				group.audioLen = (SystemClock.elapsedRealtime() - startTime) / 1000;
				startTime = 0;
				group.audioBtn.setText("语音");
				new AsyncRequest(new AudioUploadCallback(activity)).request(UrlApi.getUrl(activity, R.string.comm_up_audio_url), true, "uid", activity.currentUid, "file", group.audioFile);
			}
		} catch (Exception e) {
			// Clearing startTime means the next tap tries to start a fresh recording rather than
			// stop one.
			startTime = 0;
			activity.showToast("录音失败：" + e.getMessage());
		}
	}
}
