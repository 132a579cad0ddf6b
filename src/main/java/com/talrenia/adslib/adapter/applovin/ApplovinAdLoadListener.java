/*
 * Delivers AppLovin preload results to an adapter. Kind 0 casts the owner to
 * ApplovinRewardedAdAdapter; every other value casts it to MaxApplovinInterstitialAdAdapter. On
 * success the received ad is stored in that adapter and its alAdListener is notified.
 */
package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.adapter.max.MaxApplovinInterstitialAdAdapter;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

// Shared load listener; kind selects which owner it serves.
public final class ApplovinAdLoadListener implements AppLovinAdLoadListener {
    public final int kind;
    public final Object owner;

    public ApplovinAdLoadListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                ApplovinRewardedAdAdapter adapter = (ApplovinRewardedAdAdapter) owner;
                // Stored before notifying, so a show triggered by the success callback finds the
                // ad.
                adapter.rewardedAd = ad;
                adapter.alAdListener.onAdFetchSucceeded();
                return;
            }
            default: {
                MaxApplovinInterstitialAdAdapter adapter = (MaxApplovinInterstitialAdAdapter) owner;
                // The interstitial adapter keeps the received ad in its TAG field.
                adapter.TAG = ad;
                adapter.alAdListener.onAdFetchSucceeded();
                return;
            }
        }
    }

    @Override
    public void failedToReceiveAd(int code) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                ((ApplovinRewardedAdAdapter) owner).alAdListener.onAdFetchFailed(-1);
                return;
            default:
                ((MaxApplovinInterstitialAdAdapter) owner).alAdListener.onAdFetchFailed(-1);
                return;
        }
    }
}
