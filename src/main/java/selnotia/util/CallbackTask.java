/*
 * Adapts AsyncTask to a two-part Callback: the param given to the constructor, not the execute
 * arguments, goes to the background part, and its return value reaches onResult.
 */
package selnotia.util;

import android.os.AsyncTask;

/**
 * Runs the callback's background part off the main thread, then hands its result to the
 * callback's result part on the main thread.
 */
public class CallbackTask extends AsyncTask<String, Void, Object> {
    public interface Callback {
        Object doInBackground(Object param);

        void onResult(Object result);
    }

    final Object param;
    final Callback callback;

    public CallbackTask(Object param, Callback callback) {
        this.param = param;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... args) {
        return callback.doInBackground(param);
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask runs this on the main thread after doInBackground returns.
        callback.onResult(result);
    }
}
