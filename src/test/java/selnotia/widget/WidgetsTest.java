/*
 * Checks the smaller widgets in a bare Robolectric activity: the loading-status layout, the emoji
 * panel and its pages, the reply input dialog with audio and an uploaded image, the audio preview
 * popup that parses a message's content, and the popup for messages it does not know. Playback is
 * faked with ShadowMediaPlayer media registered for AUDIO. Dialogs are found through their visible
 * text with inDialog.
 */
package selnotia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selnotia.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import forumserver.ForumServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import selnotia.dimension.R;
import selnotia.model.CsMessage;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    static final String AUDIO = "http://audio.example/a.wav";
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingStatesAreExclusiveAndListenersFire() {
        LoadingStatusLayout layout = new LoadingStatusLayout(host);
        int[] clicks = new int[1];
        layout.setRefreshListener(v -> clicks[0]++);
        layout.setLoadingMoreListener(v -> clicks[0]++);
        layout.showLoading();
        // Each show call must leave only its own view visible: loading hides the result, the
        // result hides loading, and load-more hides the result.
        assertEquals(View.GONE, layout.resultView.getVisibility());
        layout.showResult(null);
        assertEquals(View.GONE, layout.loadingView.getVisibility());
        layout.refreshView.performClick();
        layout.showLoadMore();
        assertEquals(View.GONE, layout.resultView.getVisibility());
        layout.loadMoreView.performClick();
        // One click through the refresh view and one through the load-more view reach the two
        // listeners.
        assertEquals(2, clicks[0]);
    }

    @Test
    public void emojiPopupShowsPagesWithDotsAndPutsTheTitleInTheText() {
        EmojiInputLayout panel = new EmojiInputLayout(host);
        host.setContentView(panel);
        panel.emojiButton.performClick();
        assertTrue(panel.emojiPopup.isShowing());
        // Two pages are expected, the first holding 20 emoji and the second 5; tapping the page
        // strip moves to the second page.
        assertEquals(2, panel.pageLayout.getChildCount());
        assertEquals(20, panel.emojiGrid.getAdapter().getCount());
        panel.pageLayout.performClick();
        assertEquals(5, panel.emojiGrid.getAdapter().getCount());
        // The dot of the current page turns white and the other turns gray.
        assertEquals(R.drawable.page_white, shadowOf(panel.pageLayout.dotViews[1].getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_gray, shadowOf(panel.pageLayout.dotViews[0].getBackground()).getCreatedFromResId());
        // Tapping the first emoji on the second page puts its bracketed title into the text.
        panel.emojiGrid.performItemClick(null, 0, 0);
        assertEquals("[偷笑]", panel.getText());
    }

    @Test
    public void replyDialogCarriesTextAudioAndAnUploadedImage() throws Exception {
        ForumServer server = startServer();
        ReplyInputDialog dialog = new ReplyInputDialog(host, R.style.CustomProgressDialog);
        boolean[] sent = new boolean[1];
        // The setup arguments give the audio id "7", the audio length 12 and the starting text.
        dialog.setup("sub_reply", "7", 12, "你好");
        dialog.setTitleText("回复该发言").setButton(1, "回复", v -> sent[0] = true).show();
        EmojiInputLayout panel = dialog.getInputPanel();
        assertEquals("7", panel.getAudioId());
        assertEquals(12, panel.getAudioLen());
        assertNotNull(inDialog("回复该发言"));
        inDialog("回复").performClick();
        assertTrue(sent[0]);

        // In reply mode the uploaded image's tag is appended right after the text with no newline,
        // unlike the post screen's reply body.
        panel.setReplyMode(true, host);
        ImageUploadTest.choose(host, panel.getImgUploadWidget().getImgUploadLayout(), 300, 200);
        panel.getImgUploadWidget().getImgUploadLayout().uploadButton.performClick();
        waitFor(() -> panel.getText().matches("你好\\[img:[0-9]+\\]"));
        inDialog("取消").performClick();
        assertFalse(dialog.isShowing());
        server.stop();
    }

    AudioPlayPopWin preview(String content) {
        // Registers the clip as 15000 ms so the player can prepare and report that it is playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        CsMessage message = new CsMessage();
        message.url = AUDIO;
        message.content = content;
        AudioPlayPopWin popWin = new AudioPlayPopWin(host, message);
        popWin.showPreviewDialog();
        inDialog("播放").performClick();
        assertTrue(popWin.audioLayout.isPlaying());
        return popWin;
    }

    @Test
    public void audioPreviewShowsPlayerAndFromTextAndCancelReleases() {
        AudioPlayPopWin popWin = preview("15:cs://post/101|周末聚会报名//");
        assertNotNull(inDialog("试听"));
        assertNotNull(inDialog("cs://post/101|周末聚会报名//"));
        assertNotNull(findText(popWin.audioLayout, "15\""));
        assertEquals("101", popWin.getShareMessage().url);
        inDialog("取消").performClick();
        // Cancelling the preview must stop playback.
        assertFalse(popWin.audioLayout.isPlaying());

        // This constructor takes the duration directly, so 9 shows as 9".
        new AudioPlayPopWin(host, AUDIO, 9).showPreviewDialog();
        assertNotNull(inDialog("9\""));
    }

    @Test
    public void nonNumericDurationPlainFromTextAndBackKey() {
        // A duration that is not a number shows as 0", and plain source text gives no share
        // message.
        AudioPlayPopWin popWin = preview("abc:来自小白");
        assertNotNull(findText(popWin.audioLayout, "0\""));
        assertNull(popWin.getShareMessage());
        // The back key must also stop playback, just as Cancel does.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popWin.audioLayout.isPlaying());
    }

    @Test
    public void unknownMessageOffersTheUpgrade() {
        // An empty message is enough to get the upgrade dialog. Its button opens the store page
        // for this app's package.
        new UnknownPopWin(host, new CsMessage()).showUpgradeDialog();
        assertNotNull(inDialog("未知的传送门"));
        inDialog("升级应用").performClick();
        Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=selnotia.dimension", intent.getDataString());
    }
}
