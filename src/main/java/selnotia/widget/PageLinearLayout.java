/*
 * Horizontal row of page-indicator dots. buildDots creates one ImageView per page with the
 * inactive drawable and marks the current page with the active one. setPno clamps a page number to
 * the page range and repaints the dots. Dot size and margins are given in dp and converted to
 * pixels.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selnotia.dimension.R;
import selnotia.util.DensityUtils;

public class PageLinearLayout extends LinearLayout {
    Context context = null;

    int currentPage = 0;
    int pageCount = 0;

    ImageView[] dotViews = null;
    LinearLayout.LayoutParams dotParams = null;

    int dotWidth = 6;
    int dotHeight = 6;
    int marginLeft = 5;
    int marginRight = 5;

    int activeDrawable = R.drawable.page_white;
    int inactiveDrawable = R.drawable.page_gray;

    public PageLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        // pageCount is 0 at this point, so buildDots adds no dots here.
        buildDots();
    }

    void buildDots()
    {
        if( pageCount > 0 )
        {
            dotParams = new LinearLayout.LayoutParams( DensityUtils.dpToPx(context, dotWidth), DensityUtils.dpToPx(context, dotHeight));
            dotParams.leftMargin = DensityUtils.dpToPx(context, marginLeft);
            dotParams.rightMargin = DensityUtils.dpToPx(context, marginRight);
            
            // Old dots are removed before new ones are added, so a rebuild doesn't duplicate them.
            removeAllViews();
            
            dotViews = new ImageView[pageCount];
            for (int i=0; i<pageCount; ++i) {
                dotViews[i] = new ImageView(context);
                dotViews[i].setBackgroundResource(inactiveDrawable);
                this.addView(dotViews[i], dotParams);
            }

            if( currentPage >= 0 && currentPage < dotViews.length )
            {
                dotViews[currentPage].setBackgroundResource(activeDrawable);
            }
            
        }
    }
    
    public void setPno(int pno){
        currentPage = pno;
        // Clamps to 0 .. pageCount - 1, e.g. with 5 pages, 7 becomes 4 and -2 becomes 0. With 0
        // pages, any value becomes -1 and then 0, and the repaint below is skipped.
        currentPage = currentPage>=pageCount?(pageCount-1):currentPage;
        currentPage = currentPage<0?0:currentPage;
        
        if( pageCount > 0 && dotViews != null )
        {
            // Every dot is reset first, so only one dot carries the active drawable.
            for (int i=0; i<pageCount; ++i) {
                dotViews[i].setBackgroundResource(inactiveDrawable);
            }
            
            if( currentPage >= 0 && currentPage < dotViews.length )
            {
                dotViews[currentPage].setBackgroundResource(activeDrawable);
            }
        }
        
        
    }

}
