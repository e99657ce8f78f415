/*
 * Performs HTTP requests whose reply is JSON. request stores the url, method and parameters in
 * fields, then starts a CallbackTask that runs doInBackground off the main thread and onResult
 * back on it. doInBackground calls the static send, which does the whole exchange synchronously
 * and turns every failure into null. Because the inputs live in fields, one instance serves one
 * request at a time.
 */
package com.opencom.dgc.util.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import selnotia.util.AppLog;
import selnotia.util.CallbackTask;
import selnotia.util.FileUtils;

/**
 * A request to the server on a background thread. The callback gets the reply parsed as JSON on
 * the main thread, or null when the server cannot be reached or answers no JSON.
 */
public class AsyncRequest implements CallbackTask.Callback {
    public interface Callback {
        void onResult(JSONObject result);
    }

    final Callback callback;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    int timeout = 10000;
    String url = null;
    boolean post = true;
    /**
     * Alternating name and value entries; send's loops step by two and ignore a trailing name that
     * has no value.
     */
    Object[] keyValues = null;

    public AsyncRequest(Callback callback) {
        this.callback = callback;
    }

    public void setTimeout(int ms) {
        timeout = ms;
    }

    /**
     * keyValues alternate names and values. post sends them as a form, otherwise in the query.
     */
    public void request(String url, boolean post, Object... keyValues) {
        this.url = url;
        this.post = post;
        this.keyValues = keyValues;
        // The task's own parameter array is empty because every input travels through the fields
        // set above; calling request again before the result arrives overwrites them.
        new CallbackTask(null, this).execute(new String[0]);
    }

    @Override
    public Object doInBackground(Object param) {
        return send(url, post, timeout, keyValues);
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            // send returns only a JSONObject or null, so this cast does not fail.
            callback.onResult((JSONObject) result);
        }
    }

    /**
     * The one HTTP exchange of the program, run on the calling thread. A POST is a
     * multipart/form-data body in which a File value is a file part; null values are left out.
     */
    public static JSONObject send(String url, boolean post, int timeout, Object... keyValues) {
        try {
            // The boundary takes a new nanoTime value on each call and separates the form parts
            // below.
            String boundary = "----selnotia" + System.nanoTime();
            String query = "";
            // The !post test ends this loop at once for POST, so only GET builds a query. Example:
            // ("id", 7, "q", "a b", "x", null) gives ?id=7&q=a+b; names are appended as given,
            // values URL-encoded, and the null pair is skipped.
            for (int i = 0; !post && i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    query += (query.length() == 0 ? "?" : "&") + keyValues[i] + "=" + URLEncoder.encode("" + keyValues[i + 1], "UTF-8");
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                // Each non-null pair becomes one part: a boundary line, a Content-Disposition
                // header with the name, a blank line, then the value bytes and a closing CRLF.
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    Object value = keyValues[i + 1];
                    if (value == null) {
                        continue;
                    }
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keyValues[i] + "\"";
                    // A File becomes a file part that carries its name and an octet-stream type,
                    // and its bytes are copied straight into the request body.
                    if (value instanceof File) {
                        out.write((head + "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        FileUtils.copy(new FileInputStream((File) value), out);
                    } else {
                        // Any other value is sent as its string form in UTF-8.
                        out.write((head + "\r\n\r\n" + value).getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The final boundary ends with two extra dashes, which marks the last part.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for HTTP error statuses such as 404 or 500, so those replies
            // also land in the catch and give null.
            FileUtils.copy(conn.getInputStream(), body);
            // A reply that is not a JSON object throws JSONException here and also ends as null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            // A bad URL, a timeout, an I/O error or a parse error is logged with the url and
            // reported as null rather than thrown.
            AppLog.log("AsyncRequest", url + ": " + e);
            return null;
        }
    }
}
