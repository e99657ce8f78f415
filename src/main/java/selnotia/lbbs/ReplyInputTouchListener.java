/*
 * Consumes the first touch on the reply input when checkLogin fails, so the field is not acted on.
 * Signed-in touches return false and pass through.
 */
package selnotia.lbbs;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the reply input asks for sign-in first.
 */
class ReplyInputTouchListener implements View.OnTouchListener {
	final LbbsPostViewActivity activity;

	ReplyInputTouchListener(LbbsPostViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_DOWN && !activity.checkLogin();
	}
}
