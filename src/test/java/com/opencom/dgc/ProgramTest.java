/*
 * Tests the URL helper and the two HTTP request helpers under Robolectric against a local forum
 * server. URLs are built from a string resource plus a server address kept in default shared
 * preferences, so each test first writes that preference. The request test checks a successful
 * multipart post and a plain request. It then stops the server to see the failure path deliver
 * null.
 */
package com.opencom.dgc;

import static org.junit.Assert.*;
import static selnotia.TestSupport.*;

import android.os.Looper;
import android.preference.PreferenceManager;
import com.opencom.dgc.util.http.*;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import forumserver.ForumServer;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import selnotia.dimension.R;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {
    @Test
    public void addressesComeFromTheServerSetting() {
        // Whatever base URL is stored under SERVER_URL_KEY prefixes every address built from the
        // resource paths.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(UrlApi.SERVER_URL_KEY, "http://forum.test:9/").commit();
        assertEquals("http://forum.test:9/img/cut/2/100/100", UrlApi.getUrl(app(), R.string.comm_cut_img_url, "2", 100, 100));
        // The argument is form-encoded: the space becomes + and the slash becomes %2F, so it stays
        // one path segment.
        assertEquals("http://forum.test:9/img/cut/a+b%2Fc", UrlApi.getEncodedUrl(app(), R.string.comm_cut_img_url, "a b/c"));
    }

    @Test
    public void requestsCallBackOnTheMainThreadWithJsonOrNull() throws Exception {
        ForumServer server = startServer();
        Object[] got = new Object[3];
        RequestParams params = new RequestParams();
        params.add("file", jpeg(new File(app().getCacheDir(), "p.jpg"), 20, 10));
        params.addBodyParameter("uid", "1002");
        new RequestClient().send(HttpRequest.HttpMethod.POST, UrlApi.getUrl(app(), R.string.comm_up_img_url), params, result -> {
            // A callback off the main thread records null, which keeps got[0] null so waitFor
            // times out.
            got[0] = Looper.myLooper() == Looper.getMainLooper() ? result : null;
        });
        new AsyncRequest(result -> got[1] = result).request(UrlApi.getUrl(app(), R.string.share_post_url), false, "post_id", "101");
        waitFor(() -> got[0] != null && got[1] != null);
        assertTrue(((JSONObject) got[0]).getString("img_id").matches("[0-9]+"));
        assertTrue(((JSONObject) got[1]).getString("url").endsWith("share/page/101"));

        server.stop();
        // With the server stopped the callback receives null; it is stored as the string "null"
        // because waitFor waits for a non-null slot.
        new AsyncRequest(result -> got[2] = result == null ? "null" : result).request(UrlApi.getUrl(app(), R.string.post_info2_url), true, "post_id", "101");
        waitFor(() -> got[2] != null);
        assertEquals("null", got[2]);
    }
}
