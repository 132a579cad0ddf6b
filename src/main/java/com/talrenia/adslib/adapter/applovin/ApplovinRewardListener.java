/*
 * Forwards AppLovin reward verification to the library's reward signal. Only userRewardVerified
 * acts; over-quota, rejected and failed-validation outcomes are ignored, so none of them reports a
 * reward.
 */
package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.repo.RewardAdListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public final class ApplovinRewardListener implements AppLovinAdRewardListener {
    public final RewardAdListener rewardAdListener;

    public ApplovinRewardListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        // getClass() only forces a NullPointerException when rewardAdListener is null; the reward
        // itself goes through the static onUserEarnedReward.
        rewardAdListener.getClass();
        RewardAdListener.onUserEarnedReward();
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int responseCode) {
    }
}
