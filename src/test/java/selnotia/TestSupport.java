/*
 * Shared helpers for the Robolectric tests. startServer and signIn write the shared preferences
 * the app reads for its server address and current user, so they must run before the screen under
 * test is built. waitFor drives the main looper while background requests finish. findText and
 * inDialog look up views by their displayed text, and jpeg writes real image files for upload
 * tests.
 */
package selnotia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.TextView;
import com.opencom.dgc.UrlApi;
import com.opencom.dgc.util.prefs.UserSettings;
import forumserver.ForumServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the forum server stand-in, signs a user in, waits for background work, finds views. */
public class TestSupport {
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ForumServer startServer() throws Exception {
        // The server's base URL goes to the preference key UrlApi reads, so every address the app
        // builds points at this server.
        ForumServer server = ForumServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(UrlApi.SERVER_URL_KEY, server.getBaseUrl()).commit();
        return server;
    }

    /** Writes the preferences that the larger program's sign-in writes. */
    public static void signIn(String uid, String name, int role, String managedKinds) {
        // Written to the app's own preferences file, so each call replaces the previous user's
        // fields; a null uid or name removes that key.
        app().getSharedPreferences(UserSettings.PREFS_NAME, 0).edit().putString("uid", uid).putString("user_name", name)
                .putInt("role", role).putString("managed_kind_ids", managedKinds).commit();
    }

    /** Runs the main looper until the condition holds, while background threads do their part. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked first. Then queued main-thread work runs and the loop sleeps 10
        // ms so background threads can progress; after 15 seconds the test fails.
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
        }
        // One more idle after success runs any main-thread work queued by the step that made the
        // condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View findText(View root, String text) {
        // "" + getText() turns the CharSequence into a String for the exact equals match.
        if (root instanceof TextView && text.equals("" + ((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first in child order, so the first match wins; a view that is not a group
        // ends the search at itself.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View inDialog(String text) {
        // Searches only the window of the most recently created dialog.
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A real JPEG; noisy ones are large. */
    public static File jpeg(File file, int w, int h, boolean noisy) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Without noise the image stays all black and compresses small; random pixels make a large
        // file.
        for (int i = 0; noisy && i < w * h; i++) {
            image.setRGB(i % w, i / w, (int) (Math.random() * 0xFFFFFF));
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    public static File jpeg(File file, int w, int h) throws Exception {
        return jpeg(file, w, h, false);
    }
}
