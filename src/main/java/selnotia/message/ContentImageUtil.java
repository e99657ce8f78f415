/*
 * Finds image tags in content text.
 */
package selnotia.message;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentImageUtil {
    /**
     * Matches "[img:", then 1 to 15 digits, then "]"; for "a[img:42]b[img:7]" findImageId gives
     * "42".
     */
    static final Pattern IMAGE_TAG = Pattern.compile("\\[img:([0-9]{1,15})\\]");

    /**
     * The id of the first "[img:<id>]" tag in the view's text, or null.
     */
    public static String findImageId(TextView textView) {
        Matcher matcher = IMAGE_TAG.matcher(textView.getText());
        return matcher.find() ? matcher.group(1) : null;
    }
}
