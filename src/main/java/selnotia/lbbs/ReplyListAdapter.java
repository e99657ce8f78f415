/*
 * Adapts the reply list to rows of reply_list_item. Rows are recycled, so getView sets every part
 * of a row on each call. It shows both audio states, clears and rebuilds the sub-reply lines, and
 * sets the delete control's visibility, so nothing from an earlier reply stays behind. Each bind
 * creates new click listeners bound to the row's current reply.
 */
package selnotia.lbbs;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotia.AudioPlayLayout;

import java.util.ArrayList;
import java.util.List;

import selnotia.dimension.R;
import selnotia.util.TimeFormat;

/**
 * A row per reply: author, layer, time, content, its audio and its sub-replies, with a reply
 * control and, where the viewer may manage replies, a delete control.
 */
public class ReplyListAdapter extends BaseAdapter {
	final LbbsPostViewActivity activity;
	final List<ReplyInfo> replies;
	final Handler handler;

	public ReplyListAdapter(LbbsPostViewActivity activity, List<ReplyInfo> replies, Handler handler) {
		this.activity = activity;
		// A null list becomes an empty list of its own. A non-null list is kept by reference, so
		// changes made to it show after notifyDataSetChanged.
		this.replies = replies == null ? new ArrayList<ReplyInfo>() : replies;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when replies are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused when given, which is why every field below is reset rather than
		// set only once.
		View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.reply_list_item, parent, false);
		ReplyInfo reply = replies.get(position);

		TextView nameView = (TextView) row.findViewById(R.id.name);
		nameView.setText(reply.userName);
		nameView.setOnClickListener(activity.new ReplyAuthorClickListener(reply));
		((TextView) row.findViewById(R.id.layer)).setText(reply.layer + "楼");
		((TextView) row.findViewById(R.id.time)).setText(TimeFormat.format(reply.replyTime * 1000L));
		((TextView) row.findViewById(R.id.content)).setText(reply.content);

		AudioPlayLayout audioView = (AudioPlayLayout) row.findViewById(R.id.play_audio);
		// A null audioId or "0" means no audio. The view is hidden in that case and shown
		// otherwise.
		boolean hasAudio = reply.audioId != null && !reply.audioId.equals("0");
		audioView.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
		if (hasAudio) {
			audioView.setAudio(reply.audioId, reply.audioLen);
		}

		LinearLayout subList = (LinearLayout) row.findViewById(R.id.sub_list);
		// Without clearing, a recycled row would keep the sub-replies of the reply it showed
		// before.
		subList.removeAllViews();
		// The null check sits in the loop condition, so a null list adds nothing.
		for (int i = 0; reply.subReplies != null && i < reply.subReplies.size(); i++) {
			TextView subView = new TextView(activity);
			subView.setText(reply.subReplies.get(i).userName + "：" + reply.subReplies.get(i).content);
			subList.addView(subView);
		}

		row.findViewById(R.id.reply_btn).setOnClickListener(new ReplyToReplyClickListener(activity, reply));
		View deleteView = row.findViewById(R.id.delete_btn);
		// Only viewers allowed to manage replies see the control. The listener is set either way.
		deleteView.setVisibility(reply.viewerCanManage ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new ReplyMoreClickListener(activity, reply));
		return row;
	}
}
