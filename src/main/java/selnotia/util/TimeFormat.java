/*
 * Formats epoch milliseconds as year-month-day hours:minutes text in the device's default time
 * zone.
 */
package selnotia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
