/*
 * Wraps an AdColony zone used for rewarded ads. fetchAd requests it through an AdcolonyAdListener
 * of kind 0, which reports to alAdListener and keeps the fill in ad. show must come after a fill.
 * It stores the caller's RewardAdListener for the close event and registers an AdColony reward
 * listener that reacts only to rewards whose zone matches this ad's unit id.
 */
package com.talrenia.adslib.adapter.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;
import com.dallalin.secvpn.ad.aal.ALRewardAd;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class AdcolonyRewardedAdAdapter extends ALRewardAdAdapter {
    public final ALBaseAdListener alAdListener;
    public final ALRewardAd alRewardAd;
    public AdColonyInterstitial ad;
    /**
     * Set by show and read by AdcolonyAdListener.onClosed; null until the first show.
     */
    public RewardAdListener rewardAdListener;

    public AdcolonyRewardedAdAdapter(ALRewardAd alRewardAd, ALAdListener alAdListener) {
        super(alRewardAd, alAdListener);
        Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
        this.alRewardAd = alRewardAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = this.alRewardAd.adUintId;
        AdcolonyAdListener listener = new AdcolonyAdListener(
                this, 0);
        AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions();
        AdColony.requestInterstitial(str, listener, adColonyAdOptions);
    }

    @Override
    public final boolean isAdInvalidated() {
        AdColonyInterstitial adColonyInterstitial = this.ad;
        if (adColonyInterstitial != null) {
            return adColonyInterstitial.isExpired();
        }
        return false;
    }

    @Override
    public final void show(Activity activity, RewardAdListener rewardAdListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Stored before the ad is shown, so the close callback can already reach it.
        this.rewardAdListener = rewardAdListener;
        // The reward of this ad's zone counts toward the daily reward cap.
        AdColony.setRewardListener(reward -> {
            // The reward listener is registered on the AdColony class, not on this ad, so
            // comparing zone ids drops rewards from other zones.
            if (alRewardAd.adUintId.equals(reward.getZoneID())) {
                RewardAdListener.onUserEarnedReward();
            }
        });
        AdColonyInterstitial adColonyInterstitial = this.ad;
        // The reward listener is registered even when no ad is loaded and show returns here.
        if (adColonyInterstitial == null) {
            return;
        }
        adColonyInterstitial.show();
    }
}
