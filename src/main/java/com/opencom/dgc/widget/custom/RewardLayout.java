/*
 * Shows a one-line reward summary for a post. loadReward posts the post id to the post_reward_url
 * address through AsyncRequest, and RewardCallback then calls showReward on the main thread.
 * postInfo is only stored here.
 */
package com.opencom.dgc.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opencom.dgc.UrlApi;
import com.opencom.dgc.util.http.AsyncRequest;

import selnotia.dimension.R;
import selnotia.lbbs.PostInfo;

/**
 * The post's reward summary from the server: how many users rewarded it, with how many points.
 */
public class RewardLayout extends LinearLayout {
    TextView summaryText = null;
    PostInfo postInfo = null;

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        summaryText = new TextView(context);
        summaryText.setPadding(16, 8, 16, 8);
        addView(summaryText);
    }

    /**
     * The post that a reward goes to.
     */
    public void setPreClickData(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public void loadReward(String postId) {
        new AsyncRequest(new RewardCallback(this)).request(UrlApi.getUrl(getContext(), R.string.post_reward_url), true, "post_id", postId);
    }

    void showReward(int count, int points) {
        // Example: count 0 shows the no-reward text whatever the points; count 3 with 50 points
        // shows a text with 3 people and 50 points in total.
        summaryText.setText(count == 0 ? "还没有人打赏" : count + "人打赏，共" + points + "积分");
    }
}
