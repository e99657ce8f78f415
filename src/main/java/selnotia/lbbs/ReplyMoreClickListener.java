/*
 * A tap builds a one-item popup holding the delete label and shows it below the tapped view. The
 * item's listener, an inner class of the activity, gets both the reply and the popup, so it can
 * act on that reply and close the popup.
 */
package selnotia.lbbs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import selnotia.dimension.R;

/**
 * A small popup under the delete control whose item deletes the reply.
 */
class ReplyMoreClickListener implements View.OnClickListener {
	final LbbsPostViewActivity activity;
	final ReplyInfo reply;

	ReplyMoreClickListener(LbbsPostViewActivity activity, ReplyInfo reply) {
		this.activity = activity;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		TextView deleteItem = new TextView(activity);
		deleteItem.setPadding(32, 16, 32, 16);
		deleteItem.setBackgroundColor(0xFFFFFFFF);
		deleteItem.setText(activity.getString(R.string.oc_delete));
		PopupWindow popup = new PopupWindow(deleteItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		deleteItem.setOnClickListener(activity.new ReplyMenuClickListener(reply, popup));
		popup.showAsDropDown(v);
	}
}
