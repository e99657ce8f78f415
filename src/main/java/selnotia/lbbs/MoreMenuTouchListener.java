/*
 * Closes the more menu on a touch outside it and consumes that touch. Other touches return false,
 * so the menu handles them as usual.
 */
package selnotia.lbbs;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the more menu closes it.
 */
class MoreMenuTouchListener implements View.OnTouchListener {
	final LbbsPostViewActivity activity;

	MoreMenuTouchListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.morePopup.dismiss();
			return true;
		}
		return false;
	}
}
