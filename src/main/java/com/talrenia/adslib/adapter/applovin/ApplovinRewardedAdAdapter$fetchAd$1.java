package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.adapter.max.MaxApplovinInterstitialAdAdapter;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

// Shared load listener; $r8$classId selects which owner (held in this$0) it serves.
public final class ApplovinRewardedAdAdapter$fetchAd$1 implements AppLovinAdLoadListener {
    public final int $r8$classId;
    public final Object this$0;

    public ApplovinRewardedAdAdapter$fetchAd$1(Object owner, int classId) {
        this.$r8$classId = classId;
        this.this$0 = owner;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Object owner = this.this$0;
        // Id 0 serves ApplovinRewardedAdAdapter. Every other id must own a
        // MaxApplovinInterstitialAdAdapter, whose TAG field receives the loaded ad.
        switch (this.$r8$classId) {
            case 0: {
                ApplovinRewardedAdAdapter adapter = (ApplovinRewardedAdAdapter) owner;
                adapter.rewardedAd = ad;
                adapter.alAdListener.onAdFetchSucceeded();
                return;
            }
            default: {
                MaxApplovinInterstitialAdAdapter adapter = (MaxApplovinInterstitialAdAdapter) owner;
                adapter.TAG = ad;
                adapter.alAdListener.onAdFetchSucceeded();
                return;
            }
        }
    }

    @Override
    public void failedToReceiveAd(int code) {
        // The SDK error code is dropped, and both owners report a fixed -1.
        Object owner = this.this$0;
        switch (this.$r8$classId) {
            case 0:
                ((ApplovinRewardedAdAdapter) owner).alAdListener.onAdFetchFailed(-1);
                return;
            default:
                ((MaxApplovinInterstitialAdAdapter) owner).alAdListener.onAdFetchFailed(-1);
                return;
        }
    }
}
