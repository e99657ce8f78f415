/*
 * Tests the post detail screen, LbbsPostViewActivity, under Robolectric against the local forum
 * server. It covers the intent extras each calling page uses, opening by link, and replacing the
 * post on a new intent. It also covers error toasts, the header layout, reply paging, taps that
 * start other screens, and lifecycle side effects. Most tests call ScreenTest's open and then
 * waitFor until the screen's loading flags settle. Reply paging ends with pageIndex at -2, which
 * these tests treat as no pages left.
 */
package selnotia.lbbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selnotia.TestSupport.*;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import com.opencom.dgc.MainActivity;
import com.opencom.dgc.activity.PersonalMainActivity;
import com.opencom.dgc.entity.*;
import com.opencom.dgc.entity.api.PostsSimpleInfo;
import com.opencom.dgc.entity.event.JSEvent;
import com.opencom.superlink.SuperLinkRL;
import com.selnotia.AudioPlayLayout;
import com.waychel.tools.activity.PhotosPreviewActivity;
import de.greenrobot.event.EventBus;
import java.io.Serializable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import selnotia.dimension.R;

@RunWith(RobolectricTestRunner.class)
public class PostScreenTest extends ScreenTest {
    static Serializable info(Serializable entity) throws Exception {
        // Reflection sets the public post_id field on any entity type, so one helper fills them
        // all; a type without that public field throws.
        entity.getClass().getField("post_id").set(entity, "101");
        return entity;
    }

    @Test
    public void opensFromEachPageAndByLink() throws Exception {
        // Each row holds the page name, the extra key that page uses and the value; some pages
        // pass an entity, others the bare id.
        Object[][] pages = { { "audio_page", "audioInfo", info(new AudioInfo()) }, { "hotInfo_page", "hotInfo", info(new PostsSimpleInfo()) },
                { "simpleInfo_page", "simpleInfo", info(new PostsSimpleInfo()) }, { "imagesInfo_page", "mainImgsInfo", info(new MainImgsInfo()) },
                { "acts_page", "acts_info", info(new ActsInfo()) }, { "inbox_me", "post_id", "101" }, { "posted_page", "post_id", "101" } };
        for (Object[] page : pages) {
            Intent intent = new Intent().putExtra("page", (String) page[0]);
            intent.putExtra((String) page[1], (Serializable) page[2]);
            // Only create runs, so this checks how onCreate reads the id, not the loading that
            // follows.
            assertEquals("101", Robolectric.buildActivity(LbbsPostViewActivity.class, intent).create().get().postInfo.postId);
        }
        // The posted page also carries exp and point, which are shown as an award popup.
        open(new Intent().putExtra("page", "posted_page").putExtra("post_id", "101").putExtra("exp", 3).putExtra("point", 2));
        TextView award = (TextView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("发帖成功\n经验+3  积分+2", award.getText().toString());

        // A view intent for post 102 finishes this screen and starts the main activity, which then
        // starts a screen with post_id 102.
        LbbsPostViewActivity linked = Robolectric.buildActivity(LbbsPostViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dimension:///102"))).setup().get();
        assertTrue(linked.isFinishing());
        Intent main = shadowOf(linked).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("102", shadowOf(mainActivity).getNextStartedActivity().getStringExtra("post_id"));
    }

    @Test
    public void newIntentShowsTheOtherPostInPlaceOfTheFirst() throws Exception {
        open("102");
        // A new intent for post 101 must replace the first post instead of adding another header
        // or footer, hence the single header and footer counts.
        controller.newIntent(new Intent().putExtra("post_id", "101"));
        waitFor(() -> screen.replyAdapter != null && !screen.isRepliesLoading && !screen.isPostLoading);
        assertEquals(1, screen.listView.getHeaderViewsCount());
        assertEquals(1, screen.listView.getFooterViewsCount());
        // Loading more until pageIndex is -2 yields 13 replies, the last one with layer 13.
        screen.loadMoreReplies();
        waitFor(() -> screen.pageIndex == -2);
        assertEquals(13, screen.replyList.size());
        assertEquals(13, screen.replyList.get(12).layer);
    }

    @Test
    public void missingPostClosesAndServerErrorToasts() throws Exception {
        // Post 999 is unknown to the server, so a toast appears and the screen finishes.
        open(new Intent().putExtra("post_id", "999"));
        assertEquals("该帖子不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // With the server stopped, the failure toast has an empty detail between the colon and the
        // comma.
        server.stop();
        open(new Intent().putExtra("post_id", "101"));
        assertEquals("获取帖子失败：,请刷新重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerShowsThePostAndSplitsItsContent() throws Exception {
        open("101");
        assertEquals("[精]周末聚会报名", screen.subjectView.getText().toString());
        assertEquals("小王", screen.nameView.getText().toString());
        // Post 101 has a location and audio, so both rows are visible; post 102 below has neither,
        // so both are GONE.
        assertEquals(View.VISIBLE, screen.locationLayout.getVisibility());
        assertEquals("21", screen.replyNumTipView.getText().toString());
        assertEquals("同城活动", screen.kindView.getText().toString());
        assertEquals(View.VISIBLE, screen.audioLayout.getVisibility());
        // The reward summary appears only after waiting, so it arrives after open returns.
        waitFor(() -> findText(screen.headerView, "3人打赏，共30积分") != null);

        LinearLayout content = (LinearLayout) screen.headerView.findViewById(R.id.dynamic_view);
        String kinds = "";
        for (int i = 0; i < content.getChildCount(); i++) {
            View part = content.getChildAt(i);
            kinds += part instanceof AudioPlayLayout ? "A" : part instanceof SuperLinkRL ? "L" : part instanceof TextView ? "T" : "I";
        }
        assertEquals("TITTATLT", kinds);
        // The third part's text keeps an [img:3] marker at its end instead of turning it into an
        // image view.
        assertTrue(((TextView) content.getChildAt(2)).getText().toString().endsWith("[img:3]"));
        ImageView image = (ImageView) content.getChildAt(1);
        // Image height is (width + 25) * 1.5, truncated: a width of 100 gives 187.
        assertEquals((int) ((image.getLayoutParams().width + 25) * 1.5f), image.getLayoutParams().height);
        assertEquals("2", screen.imageIds.get(0));
        // Loaded means the placeholder background is cleared and a drawable is set.
        waitFor(() -> image.getBackground() == null && image.getDrawable() != null);

        open("102");
        assertEquals(View.GONE, screen.locationLayout.getVisibility());
        assertEquals(View.GONE, screen.audioLayout.getVisibility());
    }

    @Test
    public void repliesPageUntilAShortPage() throws Exception {
        // Writes a null uid and name with role -1 before opening.
        signIn(null, null, -1, "");
        open(new Intent().putExtra("post_id", "101"));
        waitFor(() -> screen.replyAdapter != null);
        // The third reply carries two sub-replies and audio id 7.
        assertEquals(2, screen.replyList.get(2).subReplies.size());
        assertEquals("7", screen.replyList.get(2).audioId);
        // First visible 0, 12 visible, 12 in total: the last row is visible, which triggers
        // loading the next page.
        screen.onScroll(screen.listView, 0, 12, 12);
        waitFor(() -> !screen.isRepliesLoading && screen.pageIndex == -2);
        assertEquals(13, screen.replyList.size());
        assertEquals(13, screen.replyList.get(12).layer);
        assertEquals(-2, screen.pageIndex);
        // After the last page, a click on the loading status starts no load.
        screen.loadingStatus.performClick();
        assertFalse(screen.isRepliesLoading);
    }

    @Test
    public void tapsOpenPreviewAuthorMapAndMenu() throws Exception {
        open("101");
        LinearLayout content = (LinearLayout) screen.headerView.findViewById(R.id.dynamic_view);
        // The first image opens the photo preview at position 0.
        content.getChildAt(1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotosPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("chosen_position", -1));
        // The avatar opens user 1001, and the first reply's name opens the personal page of user
        // 1002.
        screen.avatarView.performClick();
        assertEquals("1001", shadowOf(screen).getNextStartedActivity().getStringExtra("user_id"));
        View row = screen.replyAdapter.getView(0, null, screen.listView);
        row.findViewById(R.id.name).performClick();
        Intent author = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalMainActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1002", author.getStringExtra("user_id"));
        // The location row starts a geo: URI built from the post's coordinates.
        screen.locationLayout.performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("geo:31.18,121.43?q="));

        screen.titleLayout.getRightExpandLL().performClick();
        assertTrue(screen.morePopup.isShowing());
        // After scrolling to row 5, two taps on the title bring the list back to the top.
        screen.listView.setSelection(5);
        View title = findText(screen.titleLayout, "帖子详情");
        title.performClick();
        title.performClick();
        assertEquals(0, screen.listView.getSelectedItemPosition());
        // The left title button finishes the screen.
        screen.titleLayout.getLeftBtn().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eventsShakePauseAndHistory() throws Exception {
        open("101");
        JSEvent event = new JSEvent();
        // A JSEvent with fromActivityId 3 hides the share bar.
        event.fromActivityId = 3;
        EventBus.getDefault().post(event);
        assertEquals(View.GONE, screen.findViewById(R.id.posts_details_share_rl).getVisibility());

        SensorManager sensors = (SensorManager) screen.getSystemService(android.content.Context.SENSOR_SERVICE);
        // The sensor is added first and then the screen is paused and resumed, so its resume runs
        // with the accelerometer present.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.pause().resume();
        // An x value of 30 counts as a shake, which shows up as the screen's log line.
        SensorEvent shake = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 30, 0, 0 }).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        assertTrue(ShadowLog.getLogsForTag(screen.logTag).stream().anyMatch(log -> log.msg.equals("into shakeNow!")));

        String audio = com.opencom.dgc.UrlApi.getUrl(screen, R.string.comm_audio_url, "8");
        // The media player shadow needs media info for the audio URL: a duration of 5000 ms and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        findText(screen.audioLayout, "播放").performClick();
        assertTrue(screen.audioLayout.isPlaying());
        // Pausing the activity stops the audio.
        controller.pause();
        assertFalse(screen.audioLayout.isPlaying());
        assertFalse(SuperLinkRL.webViews.isEmpty());
        // Stopping and destroying the screen empties SuperLinkRL's static webViews list, which the
        // open screen had filled.
        controller.stop().destroy();
        assertEquals(0, SuperLinkRL.webViews.size());

        // Flags 0 is OPEN_READWRITE; the history file is named after user 1002 and holds the
        // viewed post 101 with its subject.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("history_1002.db").getPath(), null, 0);
        Cursor cursor = db.rawQuery("SELECT comm_id, subject FROM HistoryInfo", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("101", cursor.getString(0));
        db.close();
    }
}
