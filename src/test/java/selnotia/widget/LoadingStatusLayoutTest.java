package selnotia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.dimension.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingStatusLayoutTest {
    @Test
    public void statesAreExclusiveAndListenersFire() {
        LoadingStatusLayout layout = new LoadingStatusLayout(RuntimeEnvironment.getApplication());
        final int[] clicks = new int[1];
        View.OnClickListener counter = new View.OnClickListener() {
            public void onClick(View v) {
                clicks[0]++;
            }
        };
        layout.setRefreshListener(counter);
        layout.setLoadingMoreListener(counter);

        layout.showLoading();
        assertEquals(View.VISIBLE, layout.loadingView.getVisibility());
        assertEquals(View.GONE, layout.resultView.getVisibility());

        layout.showResult(null);
        assertEquals(View.GONE, layout.loadingView.getVisibility());
        assertEquals("", layout.resultText.getText().toString());
        layout.findViewById(R.id.refresh).performClick();

        layout.showLoadMore();
        assertEquals(View.GONE, layout.resultView.getVisibility());
        assertEquals(View.VISIBLE, layout.loadMoreView.getVisibility());
        assertTrue(layout.loadMoreView.performClick());
        assertEquals(2, clicks[0]);
    }
}
