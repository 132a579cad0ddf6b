package com.talrenia.adslib.repo;

import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.ALBaseAdListener;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.AdLimiter;

/**
 * The pools' listener of one ad, told by the ad's ALAdListener after the status is set. Kind 0 is
 * an ALNativeAd of a NativeAdRepo, 1 an ALInterstitialAd and 2 an ALRewardAd of a RewardAdRepo.
 * Clicks count toward the daily click caps of interstitial and native ads; a rewarded ad counts
 * its earned rewards through RewardAdListener instead.
 */
public final class AdRepoListener extends ALBaseAdListener {
    public final Object repo;
    public final ALBaseAd ad;
    public final int kind;

    public AdRepoListener(Object repo, ALBaseAd ad, int kind) {
        this.repo = repo;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public final void onAdStartToLoad() {
        Logger.d("AdRepo onAdStartToLoad " + ad);
    }

    @Override
    public final void onAdFetchSucceeded() {
        Logger.d("AdRepo onAdFetchSucceeded " + ad);
    }

    @Override
    public final void onAdFetchFailed(Integer error) {
        Logger.d("AdRepo onAdFetchFailed " + ad + " error=" + error);
    }

    @Override
    public final void onAdShowed() {
        Logger.d("AdRepo onAdShowed " + ad);
    }

    @Override
    public final void onAdClicked() {
        Logger.d("AdRepo onAdClicked " + ad);
        if (kind == 0) {
            AdLimiter.count("ad_limit_native_click_count");
        } else if (kind == 1) {
            AdLimiter.count("ad_limit_interstital_click_count");
        }
    }

    @Override
    public final void onAdClosed() {
        Logger.d("AdRepo onAdClosed " + ad);
    }
}
