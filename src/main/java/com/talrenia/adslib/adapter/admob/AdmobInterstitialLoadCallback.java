/*
 * Receives the result of an AdMob interstitial load and applies it to an
 * AdmobInterstitialAdAdapter when kind is 0. A failure clears the adapter's mInterstitialAd and
 * reports -1 to its alAdListener. A success stores the ad and load time, attaches an
 * AdmobInterstitialShowCallback for full-screen events, and only then reports success. Any other
 * kind forwards both callbacks to the base InterstitialAdLoadCallback, so no cast of owner takes
 * place.
 */
package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.orhanobut.logger.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared load callback. Id 0 serves AdmobInterstitialAdAdapter; other ids only call super.
 */
public final class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Chosen by the creator; AdmobInterstitialAdAdapter passes 0, which requires owner to be that
     * adapter.
     */
    public final int kind;
    public final Object owner;

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                AdmobInterstitialAdAdapter admobInterstitialAdAdapter = (AdmobInterstitialAdAdapter) owner;
                Logger.d("AdmobInterstitialAdAdapter  " + admobInterstitialAdAdapter.alInterstitialAd + " onAdFailedToLoad err=" + loadAdError);
                // The LoadAdError is only logged; in this branch the listener gets -1 whatever the
                // cause.
                admobInterstitialAdAdapter.alAdListener.onAdFetchFailed(-1);
                // Clearing the field makes a later show do nothing, even if an earlier load had
                // succeeded.
                admobInterstitialAdAdapter.mInterstitialAd = null;
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
                AdmobInterstitialAdAdapter admobInterstitialAdAdapter = (AdmobInterstitialAdAdapter) owner;
                // The timestamp and the ad are stored before the listener hears of success, so a
                // show from that callback finds this ad. isAdInvalidated then measures the
                // one-hour limit from this load.
                admobInterstitialAdAdapter.adLoadedTimeStamp = System.currentTimeMillis();
                admobInterstitialAdAdapter.mInterstitialAd = interstitialAd;
                // The show callback is attached before success is reported, so full-screen events
                // from a show started inside that report reach the adapter.
                interstitialAd.setFullScreenContentCallback(new AdmobInterstitialShowCallback(admobInterstitialAdAdapter));
                admobInterstitialAdAdapter.alAdListener.onAdFetchSucceeded();
                return;
            default:
                super.onAdLoaded(interstitialAd);
                return;
        }
    }

    public AdmobInterstitialLoadCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
