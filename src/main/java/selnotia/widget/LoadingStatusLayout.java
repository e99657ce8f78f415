/*
 * Status footer that shows one of three panels: a loading view, a result view with text, or a
 * load-more button. Each show method sets exactly one panel visible and hides the other two, and
 * hideAll hides all three. initViews calls hideAll, so the footer starts empty. Click handlers for
 * the refresh view and the load-more button are set from outside.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.dimension.R;

public class LoadingStatusLayout extends LinearLayout {
    static public String LOG_TAG = "LoadingStatusLayout-TAG";

    Context context = null;
    View loadingView = null;
    TextView loadingText = null;

    View resultView = null;
    TextView resultText = null;
    View refreshView = null;

    TextView loadMoreView = null;

    public LoadingStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingStatusLayout(Context context) {
        super(context);
        initViews(context);
    }

    void initViews(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.loading_status, this, true);

        loadingView = findViewById(R.id.loading);
        loadingText = (TextView) findViewById(R.id.loadText);

        resultView = findViewById(R.id.load_result);
        resultText = (TextView) findViewById(R.id.ret_info);
        // refreshView is not toggled by the show methods; only its click listener is set here.
        refreshView = findViewById(R.id.refresh);

        loadMoreView = (TextView) findViewById(R.id.read_more_btn);

        hideAll();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.GONE);
    }

    public void showResult(String text) {
        loadingView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        // A null text is shown as an empty string.
        if (text == null) {
            text = "";
        }
        resultText.setText(text);

        loadMoreView.setVisibility(View.GONE);
    }

    public void showLoadMore() {
        loadingView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        loadingView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.GONE);
    }

    public void setRefreshListener(OnClickListener listener) {
        // Replaces any earlier listener on the refresh view.
        refreshView.setOnClickListener(listener);
    }

    public void setLoadingMoreListener(OnClickListener listener) {
        loadMoreView.setOnClickListener(listener);
    }
}
