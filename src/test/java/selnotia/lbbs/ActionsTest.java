/*
 * Tests the post screen's actions: praise, collect, share, the role-dependent more menu, its admin
 * actions and the reward result. Each test opens a post through ScreenTest's open and drives the
 * screen. It then uses waitFor to let the server round trip finish before it checks views, toasts,
 * popups or started intents. The helpers menu and tap reopen the more popup on every call, so each
 * read comes after the latest change.
 */
package selnotia.lbbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selnotia.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;
import com.opencom.dgc.entity.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import selnotia.dimension.R;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest extends ScreenTest {
    /** The more menu's labels, as the title's more button shows them. */
    List<String> menu() {
        // Clicking the title's more button shows the popup, and the list is read from it each
        // time.
        screen.titleLayout.getRightExpandLL().performClick();
        ListView list = (ListView) screen.morePopup.getContentView().findViewById(R.id.pop_list_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(((ItemEntity) list.getItemAtPosition(i)).getItemName());
        }
        return labels;
    }

    void tap(String label) throws Exception {
        ListView list = (ListView) screen.morePopup.getContentView().findViewById(R.id.pop_list_view);
        // menu() reopens the popup before the index lookup, so the click lands on a showing popup;
        // the popup must close afterward.
        list.performItemClick(null, menu().indexOf(label), 0);
        assertFalse(screen.morePopup.isShowing());
    }

    String award() {
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        // The reward text is read from the most recent popup window, and with none shown the
        // result is an empty string.
        return popup == null ? "" : ((TextView) popup.getContentView()).getText().toString();
    }

    @Test
    public void praiseAddsThenRemoves() throws Exception {
        open("101");
        // Two taps toggle praise: the count goes from 0 to 1 and back to 0.
        screen.zanLayout.performClick();
        waitFor(() -> "1".equals(screen.zanTextView.getText().toString()));
        screen.zanLayout.performClick();
        waitFor(() -> "0".equals(screen.zanTextView.getText().toString()));
    }

    @Test
    public void collectFollowsTheUsersActs() throws Exception {
        open("101");
        // The label flips between 收藏 and 已收藏 after each round trip, so the second tap removes the
        // collect and restores the original menu order.
        tap("收藏");
        waitFor(() -> menu().contains("已收藏"));
        tap("已收藏");
        waitFor(() -> menu().contains("收藏"));
        assertEquals(Arrays.asList("刷新", "收藏", "举报", "分享", "排序"), menu());
    }

    @Test
    public void shareAsksTheUrlThenSharesAndAwards() throws Exception {
        // The post first gets a 240-character body, 40 copies of a six-character sentence, which
        // is longer than the 140-character share text checked below.
        com.opencom.dgc.util.http.AsyncRequest.send(server.getBaseUrl() + "post/edit", true, 5000, "post_id", "101", "subject", "长帖", "content", "很长的介绍。".repeat(40));
        open("101");
        screen.findViewById(R.id.posts_details_share_iv).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 shares the text with the link; the started intent wraps the send intent in
        // EXTRA_INTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is exactly 140 characters, including a space and the share page URL, so the cut
        // falls inside the post text.
        assertEquals(140, text.length());
        assertTrue(text.endsWith(" " + server.getBaseUrl() + "share/page/101"));
        // Sharing also earns an award, whose popup shows exp 5 and points 2.
        waitFor(() -> award().equals("分享成功\n经验+5  积分+2"));

        // Item 1 shares only the share page URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(server.getBaseUrl() + "share/page/101", shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The extra share button starts an activity whose inner intent carries the same
        // 140-character text as its subject.
        screen.findViewById(R.id.posts_details_wechat_ll).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent moments = shadowOf(screen).getNextStartedActivity();
        assertEquals("WechatMoments", moments.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(text, moments.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void menuItemsFollowTheRole() throws Exception {
        // A moderator's managed kinds decide the menu. With one list, only edit and delete come
        // before the five common items; with the other, the grading items appear too.
        signIn("1003", "版主老李", 1, "6");
        open("101");
        assertEquals(Arrays.asList("编辑", "删除", "刷新", "收藏", "举报", "分享", "排序"), menu());
        signIn("1003", "版主老李", 1, "5");
        assertEquals(Arrays.asList("取消精华", "优帖", "热帖", "编辑", "删除", "刷新", "收藏", "举报", "分享", "排序"), menu());
        // Role 0 puts the pin item first.
        signIn("1000", "管理员", 0, "");
        assertEquals("热门置顶", menu().get(0));
        // XQ_INNER_VER is static, so switching it changes the menu without reopening the screen.
        // It is set back to dgc at the end so later tests see the default.
        Constants.XQ_INNER_VER = "qin";
        assertEquals(Arrays.asList("推荐", "推荐置顶"), menu().subList(0, 2));
        // Recommending turns the item into its cancel form.
        tap("推荐");
        waitFor(() -> menu().contains("取消推荐"));
        Constants.XQ_INNER_VER = "dgc";
    }

    @Test
    public void adminMenuActs() throws Exception {
        signIn("1000", "管理员", 0, "");
        open("101");
        // 优帖 adds both prefixes to the subject and sets RESULT_OK on the screen.
        tap("优帖");
        waitFor(() -> screen.subjectView.getText().toString().equals("[精][优]周末聚会报名"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        tap("取消精华");
        waitFor(() -> screen.subjectView.getText().toString().equals("[优]周末聚会报名"));
        assertTrue(menu().contains("设为精华"));
        tap("热门置顶");
        waitFor(() -> menu().contains("取消置顶"));
        // Reporting twice gives a different toast the second time, so the report state is kept
        // between taps.
        tap("举报");
        waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        tap("举报");
        waitFor(() -> "您已经举报过该帖子".equals(ShadowToast.getTextOfLatestToast()));
        // Sorting reloads the replies, after which the first reply has layer 13, the last layer in
        // normal order.
        tap("排序");
        waitFor(() -> !screen.isRepliesLoading && screen.replyList != null);
        assertEquals(13, screen.replyList.get(0).layer);
        tap("刷新");
        // Refresh reloads the post, and the reply count tip then reads 22.
        waitFor(() -> "22".equals(screen.replyNumTipView.getText().toString()));
        tap("删除");
        // Delete only asks for confirmation here; the dialog is left unanswered, so the post stays
        // for the edit below.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Edit starts the editor for a result. The test builds that activity from the same intent,
        // saves a new subject and feeds the editor's result back by hand.
        tap("编辑");
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        LbbsPostEditActivity editor = Robolectric.buildActivity(LbbsPostEditActivity.class, edit.intent).setup().get();
        editor.subjectEdit.setText("改期通知");
        findText(editor.getWindow().getDecorView(), "保存").performClick();
        waitFor(editor::isFinishing);
        screen.onActivityResult(edit.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The subject shows the edited text at once; the reload then adds the 优 prefix and the
        // reply list fills to 10 rows.
        assertEquals("改期通知", screen.subjectView.getText().toString());
        waitFor(() -> screen.subjectView.getText().toString().equals("[优]改期通知"));
        waitFor(() -> ((HeaderViewListAdapter) screen.listView.getAdapter()).getWrappedAdapter().getCount() == 10);
    }

    @Test
    public void rewardResultAndPostAsMessage() throws Exception {
        open("101");
        // The result intent's msg, exp and point are joined as msg, newline, 经验+exp, two spaces,
        // 积分+point.
        screen.onActivityResult(68, Activity.RESULT_OK, new Intent().putExtra("msg", "打赏成功").putExtra("exp", 1).putExtra("point", 5));
        assertEquals("打赏成功\n经验+1  积分+5", award());
        // getPostInfo carries the post id as url and the subject as content.
        assertEquals("101", screen.getPostInfo().url);
        assertEquals("周末聚会报名", screen.getPostInfo().content);
    }
}
