package com.talrenia.adslib.adapter.pangle;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.talrenia.adslib.repo.RewardAdListener;

/**
 * The Pangle rewarded load and interaction listener of PangleRewardedAdAdapter of kind 0: a loaded
 * ad is kept and reports its show, click and dismissal to the adapter's listener, and the reward
 * and dismissal to the reward listener of the show.
 */
public final class PangleRewardedAdListener implements PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener {
    public final PangleRewardedAdAdapter adapter;

    public PangleRewardedAdListener(PangleRewardedAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded(PAGRewardedAd ad) {
        adapter.mPAGRewardedAd = ad;
        ad.setAdInteractionListener(this);
        adapter.alAdListener.onAdFetchSucceeded();
    }

    @Override
    public final void onError(int code, String message) {
        adapter.alAdListener.onAdFetchFailed(code);
    }

    @Override
    public final void onAdShowed() {
        adapter.alAdListener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        adapter.alAdListener.onAdClicked();
    }

    @Override
    public final void onAdDismissed() {
        adapter.alAdListener.onAdClosed();
        if (adapter.rewardListener != null) {
            adapter.rewardListener.onRewardedAdClosed();
        }
    }

    @Override
    public final void onUserEarnedReward(PAGRewardItem item) {
        RewardAdListener.onUserEarnedReward();
    }
}
