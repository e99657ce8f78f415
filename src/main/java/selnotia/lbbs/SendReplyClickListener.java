/*
 * A tap passes the input box's current text to the activity's sendReply.
 */
package selnotia.lbbs;

import android.view.View;

class SendReplyClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;

	SendReplyClickListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendReply(activity.widgetGroup.inputEdit.getText().toString());
	}
}
