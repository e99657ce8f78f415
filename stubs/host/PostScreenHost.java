// Stand-in for the Android host: starts the forum server stand-in in-process, signs a user in
// (the preferences the program's sign-in writes), opens the post screen under Robolectric and
// prints what it shows. Run: mvn -q test -Dtest=PostScreenHost -Dpost=101 [-Duid=1002 -Dport=0]
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.opencom.dgc.UrlApi;
import com.opencom.dgc.util.prefs.UserSettings;
import com.selnotia.AudioPlayLayout;
import com.opencom.superlink.SuperLinkRL;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.dimension.R;
import selnotia.lbbs.LbbsPostViewActivity;

@RunWith(RobolectricTestRunner.class)
public class PostScreenHost {
    @Test
    public void run() throws Exception {
        ForumServer server = ForumServer.start(Integer.getInteger("port", 0));
        android.content.Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UrlApi.SERVER_URL_KEY, server.getBaseUrl()).commit();
        app.getSharedPreferences(UserSettings.PREFS_NAME, 0).edit().putString("uid", System.getProperty("uid", "1002"))
                .putString("user_name", System.getProperty("name", "小白")).putInt("role", Integer.getInteger("role", -1)).commit();

        Intent intent = new Intent(app, LbbsPostViewActivity.class).putExtra("post_id", System.getProperty("post", "101"));
        LbbsPostViewActivity screen = Robolectric.buildActivity(LbbsPostViewActivity.class, intent).setup().get();
        // Unlike a device, where the main looper runs queued work on its own, Robolectric runs
        // main-looper work here only when idle() is called, so this loop drains the queue every 20
        // ms until replyAdapter is set or 15 seconds have passed.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && screen.replyAdapter == null; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = (ViewGroup) screen.findViewById(R.id.list);
        View header = list.getChildAt(0);
        System.out.println("server: " + server.getBaseUrl());
        for (int id : new int[] { R.id.subject, R.id.name, R.id.time, R.id.distance, R.id.kind, R.id.reply_num_tip, R.id.posts_details_zan_tv, R.id.points_reward_rl }) {
            View view = header.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                System.out.println(app.getResources().getResourceEntryName(id) + ": " + text(view));
            }
        }
        ViewGroup content = (ViewGroup) header.findViewById(R.id.dynamic_view);
        for (int i = 0; i < content.getChildCount(); i++) {
            View part = content.getChildAt(i);
            String kind = part instanceof AudioPlayLayout ? "audio" : part instanceof SuperLinkRL ? "link" : part instanceof TextView ? "text" : "image";
            System.out.println("  [" + kind + "] " + text(part));
        }
        ListAdapter adapter = screen.replyAdapter;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println("reply: " + text(adapter.getView(i, null, list)));
        }
        server.stop();
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace('\n', ' ');
        }
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            all += part.length() == 0 || ((ViewGroup) view).getChildAt(i).getVisibility() != View.VISIBLE ? "" : (all.length() == 0 ? "" : " | ") + part;
        }
        return all;
    }
}
