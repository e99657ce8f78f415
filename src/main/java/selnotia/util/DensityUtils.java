/*
 * Static helpers for pixel math against the current display.
 */
package selnotia.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion.
 */
public class DensityUtils {
    Context context = null;

    public DensityUtils(Context context) {
        this.context = context;
    }

    public static int dpToPx(Context context, int dp) {
        // Adds 0.5 before truncating, which rounds: 10 dp at density 1.5 gives 15, and 3 dp gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels of the default display of the activity's window.
        return metrics.widthPixels;
    }
}
