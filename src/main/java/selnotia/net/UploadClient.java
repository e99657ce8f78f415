/*
 * Packs form fields and a file into one parameter array and sends it from a new thread through
 * UploadTask.
 */
package selnotia.net;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

import selnotia.storage.AppStorage;

/**
 * Uploads a file as a multipart POST on a background thread. The listener is called on that
 * thread with the JSON reply, or null on failure.
 */
public class UploadClient {
    public interface ResponseListener {
        void onResponse(JSONObject json);
    }

    final AppStorage storage;

    public UploadClient(AppStorage storage) {
        this.storage = storage;
    }

    /**
     * The file goes as the part named fileName, after the keyValues fields.
     */
    public void upload(String url, String fileName, File file, ResponseListener listener, String... keyValues) {
        // Widens keyValues into an Object array with two free slots; with keyValues a and 1,
        // params becomes a, 1, fileName, file, so the file pair always comes last.
        Object[] params = Arrays.copyOf(keyValues, keyValues.length + 2, Object[].class);
        params[keyValues.length] = fileName;
        params[keyValues.length + 1] = file;
        new Thread(new UploadTask(url, params, listener)).start();
    }
}
