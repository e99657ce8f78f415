/*
 * Maps each more-menu item to its action. Items are matched by label text, so the action follows
 * the label in whatever order or subset the menu shows. Some actions act through the screen; edit,
 * report and flag changes build their own requests. Every path ends by closing the popup.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.opencom.dgc.UrlApi;
import com.opencom.dgc.entity.ItemEntity;
import com.opencom.dgc.util.http.AsyncRequest;
import com.opencom.dgc.util.prefs.UserSettings;

import java.util.Arrays;

import selnotia.dimension.R;

/**
 * Acts on a more-menu item, found by its label's index in the screen's menu labels, then closes
 * the menu.
 */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by menu index minus 8: item 8 gives 1, item 10 gives 2, item 11 gives 4. Entry 1
	 * belongs to item 9, which goes to setRecommend instead.
	 */
	static final int[] FLAGS = { 1, 0, 2, 4 };

	final LbbsPostViewActivity activity;
	final String[] menuLabels;

	MoreMenuItemClickListener(LbbsPostViewActivity activity, String[] menuLabels) {
		this.activity = activity;
		this.menuLabels = menuLabels;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A label not found in menuLabels gives -1. That matches no case, so the tap only closes
		// the menu.
		int index = Arrays.asList(menuLabels).indexOf(((ItemEntity) parent.getItemAtPosition(position)).getItemName());
		PostInfo info = activity.postInfo;
		String uid = UserSettings.getInstance().getUid();
		switch (index) {
		case 0:
			Intent intent = new Intent(activity, LbbsPostEditActivity.class);
			intent.putExtra("post_id", info.postId);
			intent.putExtra("subject", info.subject);
			intent.putExtra("content", info.content);
			// The screen's own audioId and audioLen go out as xid and xlen, which
			// EditSaveClickListener sends back unchanged.
			intent.putExtra("xid", activity.audioId);
			intent.putExtra("xlen", activity.audioLen);
			activity.startActivityForResult(intent, LbbsPostEditActivity.RESULT_EDITED);
			break;
		case 1:
			activity.confirmDeletePost();
			break;
		case 2:
			// Refresh: reloads the post, clears the replies and fetches their first page. The same
			// order is used after a sort change.
			activity.loadPostDetails();
			activity.resetReplies();
			activity.loadMoreReplies();
			break;
		case 3:
			// The cached collect state picks the action: collected means delete, otherwise add.
			if (activity.collectState.get(info.postId).booleanValue()) {
				activity.deleteAct();
			} else {
				activity.addAct();
			}
			break;
		case 4:
			new AsyncRequest(new ReportCallback(activity)).request(UrlApi.getUrl(activity, R.string.report_post_url), true, "post_id", info.postId, "uid", uid);
			break;
		case 5:
			activity.shareCurrentPost();
			break;
		case 6:
			activity.toggleSortOrder();
			activity.resetReplies();
			activity.loadMoreReplies();
			break;
		case 7:
			// 0 becomes 1, and any other value becomes 0.
			activity.setTopFlag(info.postId, activity.topFlag == 0 ? 1 : 0);
			break;
		case 9:
			activity.setRecommend(info.postId, info.subject, activity.isRecommended);
			break;
		case 8:
		case 10:
		case 11:
			int flag = FLAGS[index - 8];
			// The bit is added when clear and removed when set. With info.flag 5, flag 4 gives
			// 5&4=4, so op is del; flag 2 gives 0, so op is add.
			boolean add = (info.flag & flag) == 0;
			new AsyncRequest(new FlagCallback(activity, add, flag)).request(UrlApi.getUrl(activity, R.string.post_flag_url), true,
					"post_id", info.postId, "uid", uid, "flag", Integer.valueOf(flag), "op", add ? "add" : "del");
			break;
		}
		// Runs after every item, including an unmatched label.
		activity.morePopup.dismiss();
	}
}
