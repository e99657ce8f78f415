/*
 * Drives the post screen's reply features against the forum server that ScreenTest starts: the
 * reply bar, text, image and voice replies, replies to one reply, deletion by the post's owner,
 * and keeping an unfinished reply across recreation. Every test opens post 101 through
 * ScreenTest.open, which pages until all replies are in. The counts below rest on that post's 13
 * replies: one sent reply makes 14 and one deletion leaves 12. Asynchronous results are awaited by
 * polling a condition with waitFor rather than by sleeping.
 */
package selnotia.lbbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selnotia.TestSupport.*;

import android.app.*;
import android.content.*;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.*;
import android.widget.AbsListView;
import com.opencom.dgc.MainActivity;
import com.waychel.tools.entity.ImageItem;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import selnotia.dimension.R;
import selnotia.widget.ImageUploadLayout;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest extends ScreenTest {
    /**
     * Last reply in the list's current order; it would throw on an empty list, so it is only
     * called after the count has reached 14.
     */
    ReplyInfo last() {
        return screen.replyList.get(screen.replyList.size() - 1);
    }

    @Test
    public void replyBarShowsAndHidesAndSignedOutInputAsksSignIn() throws Exception {
        open("101");
        // Tapping posted_rl shows the reply bar. Tapping the header's post_top and a touch scroll
        // must each hide it again, so the bar is reopened before the scroll check.
        screen.findViewById(R.id.posted_rl).performClick();
        assertEquals(View.VISIBLE, screen.widgetGroup.getVisibility());
        screen.headerView.findViewById(R.id.post_top).performClick();
        assertEquals(View.GONE, screen.widgetGroup.getVisibility());
        screen.findViewById(R.id.posted_rl).performClick();
        screen.onScrollStateChanged(screen.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(View.GONE, screen.widgetGroup.getVisibility());

        // signIn with a null id leaves the screen signed out for the input check that follows.
        signIn(null, null, -1, "");
        // Only an ACTION_DOWN is sent and no ACTION_UP; the test expects the sign-in dialog to
        // appear on that touch alone.
        screen.widgetGroup.inputEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(inDialog("登录"));
        inDialog("确定").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textReplyShowsAtOnceAndFailureToasts() throws Exception {
        open("101");
        // Text of only a space counts as empty and is refused with a toast.
        screen.sendReply(" ");
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // An entry in selectedImages makes sendReply refuse with the still-uploading toast, even
        // with empty text. It is cleared afterwards so that later sends go through.
        screen.widgetGroup.selectedImages.put("a.jpg", "a.jpg");
        screen.sendReply("");
        assertEquals("图片正在上传，请稍候", ShadowToast.getTextOfLatestToast());
        screen.widgetGroup.selectedImages.clear();

        screen.findViewById(R.id.posted_rl).performClick();
        screen.widgetGroup.inputEdit.setText("我也去");
        screen.widgetGroup.sendBtn.performClick();
        // The loading dialog must already show when the click returns, before the server has
        // answered.
        assertTrue(screen.loadingDialog.isShowing());
        // After the server answers, the reply is appended as the 14th with layer 14. The input is
        // cleared, the bar hidden, the loading dialog closed, and a popup reports the reward.
        waitFor(() -> screen.replyList.size() == 14);
        assertEquals("我也去", last().content);
        assertEquals(14, last().layer);
        assertEquals("", screen.widgetGroup.inputEdit.getText().toString());
        assertEquals(View.GONE, screen.widgetGroup.getVisibility());
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals("回复成功\n经验+2  积分+1", ((android.widget.TextView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());

        // After the order is flipped and the list reloaded, a new reply is expected at index 0
        // instead of at the end. The wait assumes the reload puts an adapter in place before the
        // send.
        screen.toggleSortOrder();
        screen.resetReplies();
        screen.loadMoreReplies();
        waitFor(() -> screen.replyAdapter != null);
        screen.sendReply("最新");
        waitFor(() -> "最新".equals(screen.replyList.get(0).content));

        // User 4242 is unknown to the server, so the send fails and the toast carries the server's
        // reason after the failure prefix.
        signIn("4242", "游客", -1, "");
        screen.sendReply("hi");
        waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("发送失败：用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAndVoiceGoWithTheReply() throws Exception {
        open("101");
        screen.findViewById(R.id.posted_rl).performClick();
        screen.widgetGroup.imageBtn.performClick();
        inDialog("拍照").performClick();
        // The camera entry starts an activity for result with request code 1.
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // The screen picks the file name and the test writes the photo there, since the result
        // intent carries no data. The size assertion guards the test's own premise that this photo
        // is at least 300 KB.
        File photo = jpeg(new File(LbbsPostViewActivity.cameraDirPath, screen.cameraFileName), 1000, 1000, true);
        assertTrue(photo.length() >= 300 * 1024);
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("1", screen.widgetGroup.imageCountText.getText().toString());

        ImageItem item = new ImageItem();
        item.setOrigin_path(jpeg(new File(screen.getCacheDir(), "b.jpg"), 50, 50).getPath());
        // Album picks come back as result code 99 with a list of ImageItem under
        // chosen_photos_data. Together with the camera photo, two uploads are expected to finish.
        screen.onActivityResult(0, 99, new Intent().putExtra("chosen_photos_data", new ArrayList<>(Arrays.asList(item))));
        assertEquals(View.VISIBLE, screen.widgetGroup.replyPanel.getVisibility());
        assertEquals(1, screen.widgetGroup.photoFrame.getChildCount());
        waitFor(() -> screen.widgetGroup.uploadedImageIds.size() == 2);

        // The first tap starts recording and the second stops it. The 64 bytes written in between
        // act as the recording, and the upload then sets audioId.
        screen.widgetGroup.audioBtn.performClick();
        new FileOutputStream(new File(screen.getCacheDir(), "reply_audio.amr")).write(new byte[64]);
        screen.widgetGroup.audioBtn.performClick();
        waitFor(() -> screen.widgetGroup.audioId != null);
        String audioId = screen.widgetGroup.audioId;
        screen.sendReply("看图");
        waitFor(() -> screen.replyList.size() == 14);
        // The body is the text, a newline, an [img:id] tag and a trailing newline; the id comes
        // from the server, so only its digits are checked.
        assertTrue(last().content.matches("看图\n\\[img:[0-9]+\\]\n"));
        assertEquals(audioId, last().audioId);
    }

    @Test
    public void replyToReplySendsTheSubReplyAndResultsReachTheDialog() throws Exception {
        open("101");
        // The reply button of the row at position 1 opens the sub-reply dialog, and the album
        // result sent to the screen must reach that dialog's upload layout, shown by its cut
        // button.
        screen.replyAdapter.getView(1, null, screen.listView).findViewById(R.id.reply_btn).performClick();
        assertNotNull(inDialog("回复该发言"));
        screen.replyDialog.getInputPanel().getImgUploadWidget().performClick();
        File image = jpeg(new File(screen.getCacheDir(), "c.jpg"), 60, 60);
        screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ImageUploadLayout layout = screen.replyDialog.getInputPanel().getImgUploadWidget().getImgUploadLayout();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.cut_btn).getVisibility());

        screen.replyDialog.getInputPanel().setText("同去");
        // Sending closes the dialog at once; the sub-reply then appears on reply 1 once the server
        // answers.
        findText(screen.replyDialog.getWindow().getDecorView(), "回复").performClick();
        assertFalse(screen.replyDialog.isShowing());
        waitFor(() -> screen.replyList.get(1).subReplies != null);
        assertEquals("同去", screen.replyList.get(1).subReplies.get(0).content);
    }

    @Test
    public void ownerDeletesAReplyAndThePostOnce() throws Exception {
        // User 1001 is the owner here, so the delete button is present on the first reply.
        signIn("1001", "小王", -1, "");
        open("101");
        screen.replyAdapter.getView(0, null, screen.listView).findViewById(R.id.delete_btn).performClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.replyList.size() == 12);
        // Reply 202 moving to the front shows that the deleted one was the first reply.
        assertEquals("202", screen.replyList.get(0).replyId);

        screen.confirmDeletePost();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // deletePost is called again after the dialog has already started the deletion. Exactly
        // one toast must result, so the post is deleted only once and the screen finishes with
        // RESULT_OK.
        screen.deletePost();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("帖子已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void replyInProgressSurvivesRecreationAndResultsRefreshTheList() throws Exception {
        open("101");
        int[] changes = new int[1];
        screen.replyAdapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        // Result codes 88 and 90 on request 5 must each notify the adapter once, making two
        // changes.
        screen.onActivityResult(5, 88, new Intent());
        screen.onActivityResult(5, 90, new Intent());
        assertEquals(2, changes[0]);
        // A cancelled album pick must leave the reply dialog open.
        screen.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertTrue(screen.replyDialog.isShowing());

        // Opens the reply dialog on the first reply (201) with text typed. Recreation must restore
        // dialog 3, the typed text and the target reply.
        screen.replyAdapter.getView(0, null, screen.listView).findViewById(R.id.reply_btn).performClick();
        screen.replyDialog.getInputPanel().setText("未完");
        LbbsPostViewActivity recreated = controller.recreate().get();
        assertEquals(3, recreated.dialogId);
        assertEquals("未完", recreated.replyText);
        assertEquals("201", recreated.replyTarget.replyId);
    }
}
