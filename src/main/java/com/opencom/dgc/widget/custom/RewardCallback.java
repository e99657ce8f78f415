/*
 * Takes the reward query's reply and passes the count and points to RewardLayout; a null reply, or
 * one without a true ret, leaves the summary as it is.
 */
package com.opencom.dgc.widget.custom;

import com.opencom.dgc.util.http.AsyncRequest;

import org.json.JSONObject;

class RewardCallback implements AsyncRequest.Callback {
    final RewardLayout rewardLayout;

    RewardCallback(RewardLayout rewardLayout) {
        this.rewardLayout = rewardLayout;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result != null && result.optBoolean("ret")) {
            // Missing numbers read as 0, which shows the no-reward text.
            rewardLayout.showReward(result.optInt("reward_num"), result.optInt("reward_points"));
        }
    }
}
