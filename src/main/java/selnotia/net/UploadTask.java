/*
 * Runnable that sends the prepared params to url with AsyncRequest.send and hands the result, null
 * included, to the listener on this same worker thread.
 */
package selnotia.net;

import com.opencom.dgc.util.http.AsyncRequest;

class UploadTask implements Runnable {
    final String url;
    final Object[] params;
    final UploadClient.ResponseListener listener;

    UploadTask(String url, Object[] params, UploadClient.ResponseListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onResponse(AsyncRequest.send(url, true, 30000, params));
    }
}
