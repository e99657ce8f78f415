/*
 * Sends the reply dialog's input text as a sub-reply to the bound reply, reading the text before
 * the dialog is dismissed.
 */
package selnotia.lbbs;

import android.view.View;

class SubReplySendListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;
	final ReplyInfo reply;

	SubReplySendListener(LbbsPostViewActivity activity, ReplyInfo reply) {
		this.activity = activity;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		activity.sendSubReply(reply, activity.replyDialog.getInputPanel().getText());
		activity.replyDialog.dismiss();
	}
}
