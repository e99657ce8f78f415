/*
 * Adapts calls that use RequestParams to AsyncRequest: POST sends the parameters as a multipart
 * form, and every other method sends them in the query string.
 */
package com.opencom.dgc.util.http;

import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;

/**
 * Sends RequestParams through AsyncRequest.
 */
public class RequestClient {
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, AsyncRequest.Callback callback) {
        // Any method other than POST is treated as a query request without a body.
        new AsyncRequest(callback).request(url, method == HttpRequest.HttpMethod.POST, params.toArray());
    }
}
