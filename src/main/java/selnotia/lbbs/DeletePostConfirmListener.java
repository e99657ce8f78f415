/*
 * Runs the screen's deletePost for whichever dialog button this listener is attached to.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

class DeletePostConfirmListener implements DialogInterface.OnClickListener {
	final LbbsPostViewActivity activity;

	DeletePostConfirmListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deletePost();
	}
}
