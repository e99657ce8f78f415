// Stand-in for the forum server: an in-memory HTTP server answering the forum post API,
// seeded from /forumserver/seed.json; all state lives in memory and changes for real.
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import org.json.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumServer implements HttpHandler {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Pattern IMG_TAG = Pattern.compile("\\[img:(\\d+)\\]");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"");

    private HttpServer http;
    private ExecutorService pool;
    private long lastId;
    private Map<String, JSONObject> users;
    private Map<String, JSONObject> kinds;
    private Map<String, JSONObject> posts;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, int[]> imageSizes = new HashMap<>();
    private final Map<String, byte[]> audios = new HashMap<>();
    private final Set<String> seededAudios = new HashSet<>();
    // uid sets keyed by "praise:", "act<kind>:" or "report:" + post id
    private final Map<String, Set<String>> uidSets = new HashMap<>();

    /** Parameters and file parts of one request. */
    private static class Request {
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            return p(name).isEmpty() ? def : Integer.parseInt(p(name));
        }
    }

    /** A failure reply thrown out of an endpoint. */
    private static class Failure extends Exception {
        final JSONObject reply;

        Failure(JSONObject reply) {
            this.reply = reply;
        }
    }

    public static ForumServer start(int port) throws IOException {
        ForumServer s = new ForumServer();
        try {
            s.seed();
        } catch (Exception e) {
            throw new IOException("cannot seed the forum server stand-in: " + e, e);
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ForumServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8931);
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- seeding ----

    private void seed() throws Exception {
        InputStream in = ForumServer.class.getResourceAsStream("/forumserver/seed.json");
        if (in == null) {
            throw new IOException("resource /forumserver/seed.json not found");
        }
        String text = new String(in.readAllBytes(), UTF_8);
        in.close();
        Matcher ids = Pattern.compile("\"(post_|reply_|sub_)?id\"\\s*:\\s*\"(\\d+)\"").matcher(text);
        while (ids.find()) {
            lastId = Math.max(lastId, Long.parseLong(ids.group(2)));
        }
        JSONObject d = new JSONObject(text);
        users = index(d.getJSONArray("users"), "uid");
        kinds = index(d.getJSONArray("kinds"), "kind_id");
        posts = index(d.getJSONArray("posts"), "post_id");
        JSONArray a = d.getJSONArray("images");
        for (int i = 0; i < a.length(); i++) {
            JSONObject m = a.getJSONObject(i);
            BufferedImage img = new BufferedImage(m.getInt("w"), m.getInt("h"), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(m.getString("color")));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            images.put(m.getString("id"), jpeg(img));
            imageSizes.put(m.getString("id"), new int[] {img.getWidth(), img.getHeight()});
        }
        a = d.getJSONArray("audios");
        for (int i = 0; i < a.length(); i++) {
            String id = a.getJSONObject(i).getString("id");
            audios.put(id, silentWav(a.getJSONObject(i).getInt("len")));
            seededAudios.add(id);
        }
    }

    private static Map<String, JSONObject> index(JSONArray a, String key) throws Exception {
        Map<String, JSONObject> m = new HashMap<>();
        for (int i = 0; i < a.length(); i++) {
            m.put(a.getJSONObject(i).getString(key), a.getJSONObject(i));
        }
        return m;
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** 8 kHz mono 8-bit PCM silence with a 44-byte header. */
    private static byte[] silentWav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(ISO_8859_1)).putInt(n);
        Arrays.fill(b.array(), 44, 44 + n, (byte) 128);
        return b.array();
    }

    // ---- HTTP plumbing ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON_TYPE;
        Object out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Request r = parse(ex);
            synchronized (this) {
                out = binary(path);
                if (out != null) {
                    type = path.startsWith("img/") ? "image/jpeg" : path.startsWith("share/") ? "text/html; charset=utf-8"
                            : seededAudios.contains(path.substring(10)) ? "audio/wav" : "application/octet-stream";
                } else {
                    try {
                        out = route(path, r);
                    } catch (Failure f) {
                        out = f.reply;
                    }
                }
            }
            if (out == null) {
                code = 404;
                type = JSON_TYPE;
                out = fail("接口或资源不存在");
            }
        } catch (Exception e) {
            out = "{\"ret\":false,\"msg\":" + JSONObject.quote("服务器出错：" + e) + "}";
        }
        byte[] body = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0];
            parseMultipart(body, boundary.replace("\"", "").trim(), r);
        } else {
            parseQuery(new String(body, UTF_8), r.params);
        }
        return r;
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] next = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (pos >= 0) {
            pos += next.length - 2;
            if (pos + 1 >= body.length || body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), pos);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, pos, headEnd - pos, UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher name = PART_NAME.matcher(head);
            if (PART_FILE.matcher(head).find()) {
                r.files.add(data);
            } else if (name.find()) {
                r.params.put(name.group(1), new String(data, UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Bytes for img/cut, audio/get and share/page addresses; null for anything else or unknown ids. */
    private byte[] binary(String path) throws Exception {
        String[] seg = path.split("/");
        if (path.startsWith("img/cut/")) {
            return imageCut(seg);
        } else if (path.startsWith("audio/get/")) {
            return audios.get(seg[2]);
        } else if (!path.startsWith("share/page/") || !posts.containsKey(seg[2])) {
            return null;
        }
        String subject = posts.get(seg[2]).optString("subject").replace("&", "&amp;").replace("<", "&lt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + subject
                + "</title></head><body><h1>" + subject + "</h1></body></html>").getBytes(UTF_8);
    }

    private JSONObject route(String path, Request r) throws Exception {
        switch (path) {
            case "post/info": return postInfo(r);
            case "post/replies": return ok().put("list", replyList(post(r, "post_id"), r, false));
            case "post/replies/latest": return ok().put("list", replyList(post(r, "post_id"), r, true));
            case "reply/new": return replyNew(r);
            case "reply/sub": return replySub(r);
            case "reply/delete": return replyDelete(r);
            case "post/delete":
                posts.remove(post(r, "post_id").getString("post_id"));
                return ok();
            case "post/edit": return postEdit(r);
            case "post/report":
                toggle("report:", post(r, "post_id"), r.p("uid"), true, "您已经举报过该帖子");
                return ok().put("msg", "举报成功，我们会尽快处理");
            case "post/flag": return postFlag(r);
            case "post/top":
                post(r, "post_id").put("top_flag", r.i("top_flag", 1));
                return ok().put("top_flag", String.valueOf(r.i("top_flag", 1)));
            case "post/recommend":
                post(r, "post_id").put("tj_post", true);
                return ok();
            case "post/recommend/cancel":
                post(r, "hot_id").put("tj_post", false);
                return ok();
            case "post/reward": return postReward(r);
            case "praise/add": return praise(r, true);
            case "praise/del": return praise(r, false);
            case "act/add": return act(r, true);
            case "act/del": return act(r, false);
            case "act/get":
                Set<String> collectors = uids(actPrefix(r) + post(r, "post_id").getString("post_id"));
                return ok().put("isCollect", collectors.contains(r.p("uid")));
            case "share/url":
                return ok().put("url", getBaseUrl() + "share/page/" + post(r, "post_id").getString("post_id"));
            case "share/exp":
                post(r, "post_id");
                return ok().put("exp", 5).put("point", 2).put("msg", "分享成功");
            case "img/upload": return imageUpload(r);
            case "audio/upload":
                if (r.files.isEmpty()) {
                    return fail("没有收到音频");
                }
                String id = newId();
                audios.put(id, r.files.get(0));
                return ok().put("audio_id", id);
            default: return null;
        }
    }

    // ---- helpers ----

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", true);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("ret", false).put("msg", msg);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The post named by the given parameter, or a "not_have" failure. */
    private JSONObject post(Request r, String param) throws Exception {
        JSONObject post = posts.get(r.p(param));
        if (post == null) {
            throw new Failure(fail("帖子不存在或已被删除").put("not_have", true));
        }
        return post;
    }

    private JSONObject user(String uid) {
        JSONObject u = users.get(uid);
        return u == null ? new JSONObject() : u;
    }

    private Set<String> uids(String key) {
        if (!uidSets.containsKey(key)) {
            uidSets.put(key, new HashSet<String>());
        }
        return uidSets.get(key);
    }

    /** Adds or removes uid in the post's set; fails with msg when nothing changes. */
    private Set<String> toggle(String prefix, JSONObject post, String uid, boolean add, String msg) throws Exception {
        Set<String> s = uids(prefix + post.getString("post_id"));
        if (add ? !s.add(uid) : !s.remove(uid)) {
            throw new Failure(fail(msg));
        }
        return s;
    }

    /** A stored reply or sub-reply copied and completed with its author's fields. */
    private JSONObject withAuthor(JSONObject stored) throws Exception {
        JSONObject o = new JSONObject(stored.toString());
        JSONObject u = user(o.optString("uid"));
        o.put("user_name", u.optString("user_name")).put("tx_id", u.optString("tx_id", "0"));
        return o.put("user_level", u.optInt("user_level")).put("pm", u.optInt("role", -1));
    }

    private JSONObject replyItem(JSONObject rep) throws Exception {
        JSONObject o = withAuthor(rep);
        o.put("edit_time", rep.optLong("edit_time", rep.optLong("reply_time")));
        o.put("praise_num", 0).put("isPraise", false).put("isCollect", false).put("isReport", false);
        o.put("xid", rep.optString("xid", "0")).put("xlen", rep.optLong("xlen")).put("xkind", rep.optString("xkind", "audio"));
        JSONArray subs = (JSONArray) o.remove("subs");
        JSONArray list = new JSONArray();
        for (int i = 0; i < subs.length(); i++) {
            list.put(withAuthor(subs.getJSONObject(i)));
        }
        return o.put("sub_list", list);
    }

    private JSONArray replyList(JSONObject post, Request r, boolean newestFirst) throws Exception {
        JSONArray all = post.getJSONArray("replies");
        int len = r.i("len", 20);
        JSONArray list = new JSONArray();
        for (int k = Math.max(0, r.i("begin", 0)); k < all.length() && list.length() < len; k++) {
            list.put(replyItem(all.getJSONObject(newestFirst ? all.length() - 1 - k : k)));
        }
        return list;
    }

    // ---- endpoints ----

    private JSONObject postInfo(Request r) throws Exception {
        JSONObject post = post(r, "post_id");
        String id = post.getString("post_id");
        String viewer = r.p("uid");
        post.put("read_num", post.optInt("read_num") + 1);
        JSONObject author = user(post.optString("uid"));
        String kindId = post.optString("kind_id");
        JSONObject kind = kinds.containsKey(kindId) ? kinds.get(kindId) : new JSONObject();
        JSONArray replies = post.getJSONArray("replies");
        int subCount = 0;
        for (int i = 0; i < replies.length(); i++) {
            subCount += replies.getJSONObject(i).getJSONArray("subs").length();
        }
        JSONObject o = new JSONObject(post.toString()).put("ret", true);
        o.remove("replies");
        o.put("kind", kind.optString("name")).put("k_desc", kind.optString("k_desc"));
        o.put("k_imgid", kind.optString("k_imgid", "0")).put("user_level", author.optInt("user_level"));
        o.put("user_name", author.optString("user_name")).put("tx_id", author.optString("tx_id", "0"));
        o.put("reply_num", replies.length()).put("subr_num", subCount);
        o.put("top_flag", String.valueOf(post.optInt("top_flag")));
        o.put("read_num", String.valueOf(post.optInt("read_num")));
        o.put("isPraise", uids("praise:" + id).contains(viewer));
        o.put("praise_num", String.valueOf(uids("praise:" + id).size()));
        o.put("isCollect", uids("act1:" + id).contains(viewer));
        if ("true".equals(r.p("need_pm"))) {
            JSONObject pm = user(viewer).optJSONObject("pm");
            o.put("pm", pm == null ? -1 : pm.optInt(kindId, -1));
        }
        o.put("post_pm", author.optInt("role", -1));
        JSONObject wh = new JSONObject();
        Matcher m = IMG_TAG.matcher(post.optString("content"));
        while (m.find()) {
            int[] size = imageSizes.get(m.group(1));
            if (size != null) {
                wh.put("w" + m.group(1), String.valueOf(size[0])).put("h" + m.group(1), String.valueOf(size[1]));
            }
        }
        return o.put("img_wh", wh).put("list", replyList(post, r, false));
    }

    private JSONObject replyNew(Request r) throws Exception {
        JSONObject post = post(r, "post_id");
        if (!users.containsKey(r.p("uid"))) {
            return fail("用户不存在");
        }
        String xid = r.p("xid").isEmpty() ? "0" : r.p("xid");
        if (r.p("content").isEmpty() && "0".equals(xid)) {
            return fail("内容不能为空");
        }
        JSONArray all = post.getJSONArray("replies");
        int layer = 0;
        for (int i = 0; i < all.length(); i++) {
            layer = Math.max(layer, all.getJSONObject(i).optInt("layer"));
        }
        String id = newId();
        all.put(new JSONObject().put("reply_id", id).put("uid", r.p("uid")).put("content", r.p("content"))
                .put("reply_time", now()).put("edit_time", now()).put("xid", xid)
                .put("xlen", "0".equals(xid) ? 0 : r.i("xlen", 0))
                .put("xkind", r.p("xkind").isEmpty() ? "audio" : r.p("xkind"))
                .put("layer", layer + 1).put("subs", new JSONArray()));
        return ok().put("reply_id", id).put("exp", 2).put("point", 1);
    }

    /** The replies array holding reply_id and the reply's index in it, or a failure. */
    private Object[] findReply(Request r) throws Exception {
        for (JSONObject post : posts.values()) {
            JSONArray all = post.getJSONArray("replies");
            for (int i = 0; i < all.length(); i++) {
                if (r.p("reply_id").equals(all.getJSONObject(i).optString("reply_id"))) {
                    return new Object[] {all, i};
                }
            }
        }
        throw new Failure(fail("回复不存在或已被删除"));
    }

    private JSONObject replySub(Request r) throws Exception {
        Object[] found = findReply(r);
        if (r.p("content").isEmpty()) {
            return fail("内容不能为空");
        }
        JSONObject rep = ((JSONArray) found[0]).getJSONObject((Integer) found[1]);
        String id = newId();
        rep.getJSONArray("subs").put(new JSONObject().put("sub_id", id).put("uid", r.p("uid"))
                .put("content", r.p("content")).put("reply_time", now()));
        return ok().put("sub_id", id);
    }

    private JSONObject replyDelete(Request r) throws Exception {
        Object[] found = findReply(r);
        ((JSONArray) found[0]).remove((Integer) found[1]);
        return ok();
    }

    private JSONObject postEdit(Request r) throws Exception {
        JSONObject post = post(r, "post_id");
        for (String k : new String[] {"subject", "content", "xid"}) {
            if (r.params.containsKey(k)) {
                post.put(k, r.params.get(k));
            }
        }
        if (r.params.containsKey("xlen")) {
            post.put("xlen", r.i("xlen", 0));
        }
        post.put("edit_time", now());
        return ok();
    }

    private JSONObject postFlag(Request r) throws Exception {
        JSONObject post = post(r, "post_id");
        int bit = r.i("flag", 0);
        int flag = post.optInt("flag");
        boolean add = "add".equals(r.p("op"));
        if (add == ((flag & bit) != 0)) {
            return fail(add ? "该帖子已有此标记" : "该帖子没有此标记");
        }
        post.put("flag", flag ^ bit);
        return ok().put("flag", flag ^ bit);
    }

    private JSONObject postReward(Request r) throws Exception {
        JSONObject post = post(r, "post_id");
        return ok().put("reward_num", post.optInt("reward_num")).put("reward_points", post.optInt("reward_points"));
    }

    private JSONObject praise(Request r, boolean add) throws Exception {
        String msg = add ? "已经赞过了" : "还没有赞过";
        return ok().put("praise_num", toggle("praise:", post(r, "support_id"), r.p("praise_uid"), add, msg).size());
    }

    private JSONObject act(Request r, boolean add) throws Exception {
        toggle(actPrefix(r), post(r, "post_id"), r.p("uid"), add, add ? "已经收藏过了" : "还没有收藏");
        return ok();
    }

    private static String actPrefix(Request r) {
        return "act" + (r.p("act_kind").isEmpty() ? "1" : r.p("act_kind")) + ":";
    }

    private JSONObject imageUpload(Request r) throws Exception {
        if (r.files.isEmpty()) {
            return fail("没有收到图片");
        }
        byte[] b = r.files.get(0);
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(b));
        } catch (IOException e) {
            // unreadable: width and height stay 0
        }
        String id = newId();
        images.put(id, b);
        imageSizes.put(id, img == null ? new int[] {0, 0} : new int[] {img.getWidth(), img.getHeight()});
        return ok().put("img_id", id);
    }

    /** seg: "img", "cut", id[, w, h]. Scales down to fit w x h when the image is larger. */
    private byte[] imageCut(String[] seg) throws Exception {
        byte[] b = images.get(seg[2]);
        if (b == null || seg.length < 5) {
            return b;
        }
        int w = Integer.parseInt(seg[3]);
        int h = Integer.parseInt(seg[4]);
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
        if (src == null || w <= 0 || h <= 0 || src.getWidth() <= w && src.getHeight() <= h) {
            return b;
        }
        double scale = Math.min((double) w / src.getWidth(), (double) h / src.getHeight());
        int nw = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int nh = Math.max(1, (int) Math.round(src.getHeight() * scale));
        BufferedImage dst = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_RGB);
        dst.createGraphics().drawImage(src.getScaledInstance(nw, nh, Image.SCALE_SMOOTH), 0, 0, null);
        return jpeg(dst);
    }
}
