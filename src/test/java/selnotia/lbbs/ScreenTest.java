/*
 * Shared set-up for the post screen tests. Each test gets a fresh forum server from TestSupport
 * and user 1002 signed in; a test that needs another user calls signIn again before open. open
 * launches the screen and blocks until loading has settled, and its string form goes on until
 * every page of replies is in.
 */
package selnotia.lbbs;

import static selnotia.TestSupport.*;

import android.content.Intent;
import forumserver.ForumServer;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Base of the post screen's tests: the server stand-in, a signed-in user, the screen on a post. */
public abstract class ScreenTest {
    ForumServer server;
    ActivityController<LbbsPostViewActivity> controller;
    LbbsPostViewActivity screen;

    @Before
    public void startServer() throws Exception {
        server = selnotia.TestSupport.startServer();
        signIn("1002", "阿梅", -1, "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    LbbsPostViewActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(LbbsPostViewActivity.class, intent).setup();
        screen = controller.get();
        // Any one condition ends the wait: an adapter is set, the screen is finishing, or post
        // loading has stopped. This way a post that fails to load does not hang the test.
        waitFor(() -> screen.replyAdapter != null || screen.isFinishing() || !screen.isPostLoading);
        return screen;
    }

    /** The screen on the post with all its replies loaded. */
    LbbsPostViewActivity open(String postId) throws Exception {
        open(new Intent().putExtra("post_id", postId));
        waitFor(() -> screen.replyAdapter != null && !screen.isRepliesLoading);
        // pageIndex -2 marks that the last page was reached. Each pass requests one page and waits
        // for it, so the loop ends only when the server runs out of pages.
        while (screen.pageIndex != -2) {
            screen.loadMoreReplies();
            waitFor(() -> !screen.isRepliesLoading);
        }
        return screen;
    }
}
