/*
 * Wraps an AppLovin incentivized interstitial behind the reward adapter interface. fetchAd creates
 * the interstitial from the application context and preloads it with an ApplovinAdLoadListener of
 * kind 0. That listener writes the received ad into rewardedAd and notifies alAdListener. show
 * plays only when both that ad and the interstitial exist, and sends reward and display events to
 * the caller's listener.
 */
package com.talrenia.adslib.adapter.applovin;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.dallalin.secvpn.ad.aal.ALRewardAd;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class ApplovinRewardedAdAdapter extends ALRewardAdAdapter {

    public final ALBaseAdListener alAdListener;

    /**
     * Replaced on every fetchAd, so show plays from the interstitial created by the most recent
     * fetch.
     */
    public AppLovinIncentivizedInterstitial myIncent;

    /**
     * Never cleared here, so a failed later fetch leaves the ad from an earlier success in place.
     */
    public AppLovinAd rewardedAd;

    public ApplovinRewardedAdAdapter(ALRewardAd alRewardAd, ALAdListener alAdListener) {
        super(alRewardAd, alAdListener);
        Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
        this.alAdListener = alAdListener;
    }

    @Override
    public final boolean isAdInvalidated() {
        // Ads never expire by age here, unlike the one-hour rule in the AdMob adapter.
        return false;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        // The callback argument is unused; fetch results arrive only through alAdListener.
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLovinIncentivizedInterstitial create = AppLovinIncentivizedInterstitial.create(activity.getApplicationContext());
        this.myIncent = create;
        if (create != null) {
            create.preload(new ApplovinAdLoadListener(this, 0));
        }
    }

    @Override
    public final void show(Activity activity, final RewardAdListener rewardAdListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLovinAd appLovinAd = this.rewardedAd;
        if (appLovinAd != null) {
            AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial = this.myIncent;
            if (appLovinIncentivizedInterstitial != null) {
                // The null fills the video playback listener slot. Reward events go to
                // ApplovinRewardListener and display events go to
                // ApplovinRewardedAdDisplayListener.
                appLovinIncentivizedInterstitial.show(activity,
                        new ApplovinRewardListener(rewardAdListener),
                        null,
                        new ApplovinRewardedAdDisplayListener(this, rewardAdListener));
            }
        }
    }
}
