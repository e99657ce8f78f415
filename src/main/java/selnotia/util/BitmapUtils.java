/*
 * Loads images from file or content URIs at a reduced size: loadScaled first reads only the
 * bounds, picks a power-of-two sample size, decodes, and then scale shrinks the result to fit.
 * scale always returns a bitmap separate from its source, which lets loadScaled recycle the
 * decoded one.
 */
package selnotia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapUtils {
    public enum ScaleMode {
        FIT
    }

    /**
     * FIT keeps the aspect ratio and shrinks the bitmap to fit inside width x height; a smaller
     * bitmap keeps its size. The result is always a new bitmap, so the caller may recycle the
     * source. Returns null for a null source.
     */
    public static Bitmap scale(Bitmap source, int width, int height, ScaleMode mode) {
        if (source == null) {
            return null;
        }
        // The ratio is capped at 1 so small images never grow; a 4000x3000 source fitted into
        // 1000x1000 gives min(0.25, 0.333) = 0.25, so the result is 1000x750.
        float ratio = Math.min(1f, Math.min((float) width / source.getWidth(), (float) height / source.getHeight()));
        // At least 1 pixel per side, since createScaledBitmap needs positive sizes.
        int w = Math.max(1, Math.round(source.getWidth() * ratio));
        int h = Math.max(1, Math.round(source.getHeight() * ratio));
        Bitmap result = Bitmap.createScaledBitmap(source, w, h, true);
        // createScaledBitmap can return the source itself when the size is unchanged, so that case
        // is copied to keep the result separate.
        return result == source ? source.copy(Bitmap.Config.ARGB_8888, true) : result;
    }

    /**
     * Decodes the image at uri with the largest power-of-two sample size that keeps it at least
     * width x height, then fits it with scale. Returns null when it cannot be read.
     */
    public static Bitmap loadScaled(Context context, Uri uri, int width, int height, ScaleMode mode) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);

            options.inSampleSize = 1;
            // Doubles while the next halving still covers the target; a 4000x3000 image for
            // 1000x1000 stops at 2, because 4000/4 is 1000 but 3000/4 is only 750.
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded = decode(context, uri, options);
            Bitmap bitmap = scale(decoded, width, height, mode);
            if (decoded != null) {
                // The decoded bitmap can be recycled because scale returned a separate one.
                decoded.recycle();
            }
            return bitmap;
        } catch (Exception e) {
            AppLog.log("BitmapUtils", "" + e);
            return null;
        }
    }

    static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        // file URIs are opened directly by path; all others go through the content resolver.
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
