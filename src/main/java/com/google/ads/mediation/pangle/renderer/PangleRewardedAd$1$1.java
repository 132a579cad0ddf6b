package com.google.ads.mediation.pangle.renderer;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.talrenia.adslib.adapter.pangle.PangleRewardedAdAdapter;
import com.talrenia.adslib.repo.RewardAdListener;

/**
 * The Pangle rewarded load and interaction listener of the ad library (its own code, under the
 * name a shrinker gave it). Id 1 serves PangleRewardedAdAdapter of kind 0: a loaded ad is kept and
 * reports its show, click and dismissal to the adapter's listener, and the reward and dismissal to
 * the reward listener of the show.
 */
public final class PangleRewardedAd$1$1 implements PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener {
    public final int $r8$classId;
    public final Object this$0;

    public PangleRewardedAd$1$1(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override
    public final void onAdLoaded(PAGRewardedAd ad) {
        PangleRewardedAdAdapter adapter = (PangleRewardedAdAdapter) this.this$0;
        adapter.mPAGRewardedAd = ad;
        ad.setAdInteractionListener(this);
        adapter.alAdListener.onAdFetchSucceeded();
    }

    @Override
    public final void onError(int code, String message) {
        ((PangleRewardedAdAdapter) this.this$0).alAdListener.onAdFetchFailed(code);
    }

    @Override
    public final void onAdShowed() {
        ((PangleRewardedAdAdapter) this.this$0).alAdListener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        ((PangleRewardedAdAdapter) this.this$0).alAdListener.onAdClicked();
    }

    @Override
    public final void onAdDismissed() {
        PangleRewardedAdAdapter adapter = (PangleRewardedAdAdapter) this.this$0;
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
