package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.repo.RewardAdListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class ApplovinRewardedAdAdapter$show$1$2 implements AppLovinAdDisplayListener {
    public final ApplovinRewardedAdAdapter this$0;
    public final RewardAdListener $rewardAdListener;

    public ApplovinRewardedAdAdapter$show$1$2(ApplovinRewardedAdAdapter adapter, RewardAdListener rewardAdListener) {
        this.this$0 = adapter;
        this.$rewardAdListener = rewardAdListener;
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // The adapter's listener hears of the close before the reward listener does.
        this$0.alAdListener.onAdClosed();
        $rewardAdListener.onRewardedAdClosed();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        this$0.alAdListener.onAdShowed();
        // This only fails when the listener is null. On display the reward listener gets no call.
        $rewardAdListener.getClass();
    }
}
