/*
 * Keeps a context so callers can turn a string resource id into a server URL through UrlApi.getUrl
 * without holding the context themselves.
 */
package selnotia.net;

import android.content.Context;

import com.opencom.dgc.UrlApi;

/**
 * Turns a URL string resource into the server address it names.
 */
public class StringResolver {
    final Context context;

    public StringResolver(Context context) {
        this.context = context;
    }

    public String resolve(int res) {
        return UrlApi.getUrl(context, res);
    }
}
