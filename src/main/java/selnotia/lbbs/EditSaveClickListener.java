/*
 * Sends the edited post to the server on tap, and EditSaveCallback handles the reply. post_id, xid
 * and xlen come from the intent that opened the editor; subject and content come from the fields.
 */
package selnotia.lbbs;

import android.view.View;

import com.opencom.dgc.UrlApi;
import com.opencom.dgc.util.http.AsyncRequest;
import com.opencom.dgc.util.prefs.UserSettings;
import selnotia.dimension.R;

class EditSaveClickListener implements View.OnClickListener {
	final LbbsPostEditActivity activity;

	EditSaveClickListener(LbbsPostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// uid is read at tap time. A missing xlen extra is sent as 0.
		new AsyncRequest(new EditSaveCallback(activity)).request(UrlApi.getUrl(activity, R.string.edit_post_url), true,
				"post_id", activity.getIntent().getStringExtra("post_id"),
				"uid", UserSettings.getInstance().getUid(),
				"subject", activity.subjectEdit.getText().toString(),
				"content", activity.contentEdit.getText().toString(),
				"xid", activity.getIntent().getStringExtra("xid"),
				"xlen", Long.valueOf(activity.getIntent().getLongExtra("xlen", 0)));
	}
}
