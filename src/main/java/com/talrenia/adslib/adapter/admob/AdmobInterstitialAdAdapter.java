/*
 * Loads and shows interstitials from either AdMob or Vungle in one class, with the network fixed
 * by variant at construction. For AdMob, fetchAd starts InterstitialAd.load with an
 * AdmobInterstitialLoadCallback, which later stores the ad in mInterstitialAd and the load time in
 * adLoadedTimeStamp. show then displays that ad, and isAdInvalidated expires it after one hour.
 * For Vungle, fetchAd and show go through Vungle.loadAd and Vungle.playAd with callbacks of kind
 * 1, and mInterstitialAd serves only as a log tag.
 */
package com.talrenia.adslib.adapter.admob;

import android.app.Activity;

import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.adapter.vungle.VunglePlayCallback;
import com.talrenia.adslib.adapter.vungle.VungleLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.orhanobut.logger.Logger;
import com.vungle.warren.Vungle;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

/**
 * One class serves two interstitial networks. variant selects AdMob for 0 and Vungle for any
 * other value in every method.
 */
public final class AdmobInterstitialAdAdapter extends ALInterstitialAdAdapter {
    public final ALBaseAdListener alAdListener;
    public final ALInterstitialAd alInterstitialAd;
    /**
     * Set on load by AdmobInterstitialLoadCallback and 0 until then, so the time elapsed since 0
     * exceeds an hour and isAdInvalidated reports an unloaded AdMob adapter as invalid.
     */
    public long adLoadedTimeStamp;
    // AdMob variant: the loaded InterstitialAd; Vungle variant: the log tag
    public Object mInterstitialAd;
    // 0: AdMob interstitial, 1: Vungle interstitial
    public final int variant;

    public AdmobInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener, int variant) {
        super(alInterstitialAd, alAdListener);
        this.variant = variant;
        switch (variant) {
            case 1:
                Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
                this.alInterstitialAd = alInterstitialAd;
                this.alAdListener = alAdListener;
                // Only variant 1 gets the tag; any other value leaves mInterstitialAd null here,
                // and the Vungle branches cast it to String when logging.
                this.mInterstitialAd = "VungleInterstitialAdAdapter";
                break;
            default:
                Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
                this.alInterstitialAd = alInterstitialAd;
                this.alAdListener = alAdListener;
                break;
        }
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback fetchCallback) {
        int i = this.variant;
        ALBaseAd alBaseAd = this.alInterstitialAd;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                Logger.d("AdmobInterstitialAdAdapter start loadAd");
                String str = alBaseAd.adUintId;
                AdRequest build = new AdRequest.Builder().build();
                Intrinsics.checkNotNullExpressionValue(build, "Builder().build()");
                // Callback kind 0 casts its owner to this adapter. Other kinds only call super.
                AdmobInterstitialLoadCallback callback = new AdmobInterstitialLoadCallback(this, 0);
                InterstitialAd.load(activity, str, build, callback);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // In this variant mInterstitialAd is read as the log tag rather than as an ad.
                Logger.d(((String) this.mInterstitialAd) + " fetchAd  " + alBaseAd);
                // The load callback receives this adapter with kind 1, the same kind that show
                // passes to its play callback.
                VungleLoadCallback loadAdCallback = new VungleLoadCallback(this, 1);
                Vungle.loadAd(alBaseAd.adUintId, loadAdCallback);
                break;
        }
    }

    @Override
    public final boolean isAdInvalidated() {
        switch (this.variant) {
            case 0:
                // 3600000 ms is one hour: an ad loaded at time t is invalid when checked at
                // t+3600000 but valid one millisecond earlier. The Vungle variant never reports
                // invalid here.
                if (System.currentTimeMillis() - this.adLoadedTimeStamp >= 3600000) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final void show(Activity activity) {
        int i = this.variant;
        ALBaseAd alBaseAd = this.alInterstitialAd;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                InterstitialAd interstitialAd = (InterstitialAd) this.mInterstitialAd;
                // The field is null before a load and after a failed load, when the load callback
                // clears it; show then does nothing, and alAdListener hears nothing.
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                    break;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "activity");
                Logger.d(((String) this.mInterstitialAd) + " show  " + alBaseAd);
                // If Vungle cannot play the placement, onAdClosed is reported at once instead of
                // any show event.
                if (Vungle.canPlayAd(alBaseAd.adUintId)) {
                    VunglePlayCallback playCallback = new VunglePlayCallback(this, 1);
                    String str = alBaseAd.adUintId;
                    Vungle.playAd(str, null, playCallback);
                    break;
                }
                this.alAdListener.onAdClosed();
                break;
        }
    }
}
