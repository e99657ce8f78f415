/*
 * Confirming the dialog calls deleteReply on the screen held in the static
 * LbbsPostViewActivity.instance, whatever button index arrives.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

class DeleteReplyConfirmListener implements DialogInterface.OnClickListener {
	final LbbsPostViewActivity.ReplyMenuClickListener menuListener;

	DeleteReplyConfirmListener(LbbsPostViewActivity.ReplyMenuClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LbbsPostViewActivity.instance.deleteReply();
	}
}
