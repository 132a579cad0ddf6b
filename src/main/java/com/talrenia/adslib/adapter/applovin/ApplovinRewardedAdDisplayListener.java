/*
 * Forwards the AppLovin display events of a rewarded ad: a display goes to the adapter's listener,
 * and a hide goes both to that listener and to the reward listener of the show.
 */
package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.repo.RewardAdListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class ApplovinRewardedAdDisplayListener implements AppLovinAdDisplayListener {
    public final ApplovinRewardedAdAdapter adapter;
    public final RewardAdListener rewardAdListener;

    public ApplovinRewardedAdDisplayListener(ApplovinRewardedAdAdapter adapter, RewardAdListener rewardAdListener) {
        this.adapter = adapter;
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // A hide counts as the close, and the adapter's listener hears it before the reward
        // listener, in the same order as AdmobRewardedShowCallback.
        adapter.alAdListener.onAdClosed();
        rewardAdListener.onRewardedAdClosed();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        adapter.alAdListener.onAdShowed();
        rewardAdListener.getClass();
    }
}
