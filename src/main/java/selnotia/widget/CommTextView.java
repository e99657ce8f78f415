/*
 * TextView subclass with both standard constructors, so it can be created in code or inflated from
 * layout XML, and with an imgGoodShow flag that callers set.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of post and reply content.
 */
public class CommTextView extends TextView {
    boolean imgGoodShow = false;

    public CommTextView(Context context) {
        super(context);
    }

    public CommTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgGoodShow(boolean show) {
        imgGoodShow = show;
    }
}
