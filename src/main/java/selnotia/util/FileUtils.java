/*
 * File helpers for app folders, sizes and stream copies; the stream copy closes only its input, so
 * the caller keeps ownership of the output.
 */
package selnotia.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The folder name under the app's external files folder (internal when there is none),
     * created when missing. Returns its path, or null when it cannot be created.
     */
    public static String getDir(Context context, String name) {
        // Null when external storage is not available, hence the fallback to internal files.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // An existing folder is reused, and mkdirs also creates missing parents.
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : null;
    }

    /**
     * Size in bytes; 0 for null or a missing file.
     */
    public static int getSize(File file) {
        return file == null ? 0 : (int) file.length();
    }

    public static void copy(File from, File to) throws IOException {
        // The output is closed here in finally; the two-argument copy closes the input.
        OutputStream out = new FileOutputStream(to);
        try {
            copy(new FileInputStream(from), out);
        } finally {
            out.close();
        }
    }

    /**
     * Copies all of in to out and closes in.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the stream, and n can be fewer than 8192 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
