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
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(UrlApi.SERVER_URL_KEY, "http://forum.test:9/").commit();
        assertEquals("http://forum.test:9/img/cut/2/100/100", UrlApi.getUrl(app(), R.string.comm_cut_img_url, "2", 100, 100));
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
            got[0] = Looper.myLooper() == Looper.getMainLooper() ? result : null;
        });
        new AsyncRequest(result -> got[1] = result).request(UrlApi.getUrl(app(), R.string.share_post_url), false, "post_id", "101");
        waitFor(() -> got[0] != null && got[1] != null);
        assertTrue(((JSONObject) got[0]).getString("img_id").matches("[0-9]+"));
        assertTrue(((JSONObject) got[1]).getString("url").endsWith("share/page/101"));

        server.stop();
        new AsyncRequest(result -> got[2] = result == null ? "null" : result).request(UrlApi.getUrl(app(), R.string.post_info2_url), true, "post_id", "101");
        waitFor(() -> got[2] != null);
        assertEquals("null", got[2]);
    }

    @Test
    public void serverKeepsStatePerPostAndUser() throws Exception {
        ForumServer server = ForumServer.start(0);
        String base = server.getBaseUrl();
        assertEquals(1, AsyncRequest.send(base + "praise/add", true, 5000, "support_id", "101", "praise_uid", "1002").getInt("praise_num"));
        assertFalse(AsyncRequest.send(base + "praise/add", true, 5000, "support_id", "101", "praise_uid", "1002").getBoolean("ret"));
        assertEquals(2, AsyncRequest.send(base + "praise/add", true, 5000, "support_id", "101", "praise_uid", "1001").getInt("praise_num"));
        assertEquals(1, AsyncRequest.send(base + "praise/del", true, 5000, "support_id", "101", "praise_uid", "1001").getInt("praise_num"));
        AsyncRequest.send(base + "act/add", true, 5000, "post_id", "101", "uid", "1002", "act_kind", 1);
        assertEquals(3, AsyncRequest.send(base + "post/flag", true, 5000, "post_id", "101", "flag", 2, "op", "add").getInt("flag"));
        assertFalse(AsyncRequest.send(base + "post/flag", true, 5000, "post_id", "101", "flag", 2, "op", "add").getBoolean("ret"));
        AsyncRequest.send(base + "reply/new", true, 5000, "post_id", "101", "uid", "1001", "content", "好");

        JSONObject mine = AsyncRequest.send(base + "post/info", true, 5000, "post_id", "101", "uid", "1002");
        JSONObject theirs = AsyncRequest.send(base + "post/info", true, 5000, "post_id", "101", "uid", "1001");
        assertTrue(mine.getBoolean("isPraise") && mine.getBoolean("isCollect"));
        assertFalse(theirs.getBoolean("isPraise") || theirs.getBoolean("isCollect"));
        assertEquals(14, theirs.getInt("reply_num"));
        assertEquals(3, theirs.getInt("flag"));
        assertEquals(0, AsyncRequest.send(base + "post/info", true, 5000, "post_id", "102").getInt("flag"));
        server.stop();
    }
}
