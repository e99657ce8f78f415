/*
 * Click listener bound to one reply that asks the activity to show the reply-to-reply input for
 * that reply.
 */
package selnotia.lbbs;

import android.view.View;

class ReplyToReplyClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;
	final ReplyInfo reply;

	ReplyToReplyClickListener(LbbsPostViewActivity activity, ReplyInfo reply) {
		this.activity = activity;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		activity.showReplyToReply(reply);
	}
}
