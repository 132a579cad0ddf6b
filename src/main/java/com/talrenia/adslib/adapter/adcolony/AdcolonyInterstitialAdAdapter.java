/*
 * Wraps an AdColony interstitial zone. fetchAd requests an ad for the zone id in
 * alInterstitialAd.adUintId with an AdcolonyAdListener of kind 1, which reports events to
 * alAdListener and stores the fill in ad. show and isAdInvalidated both act on that stored ad, so
 * they have nothing to work with until a fill has arrived.
 */
package com.talrenia.adslib.adapter.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.aal.ALAdListener;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class AdcolonyInterstitialAdAdapter extends ALInterstitialAdAdapter {
    public final ALBaseAdListener alAdListener;
    public AdColonyInterstitial ad;
    public final ALInterstitialAd alInterstitialAd;

    public AdcolonyInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener) {
        super(alInterstitialAd, alAdListener);
        Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
        this.alInterstitialAd = alInterstitialAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = this.alInterstitialAd.adUintId;
        // Kind 1 makes the listener treat this adapter as the interstitial owner; the callback
        // argument is not passed on, so results reach only alAdListener.
        AdcolonyAdListener listener = new AdcolonyAdListener(
                this, 1);
        AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions();
        AdColony.requestInterstitial(str, listener, adColonyAdOptions);
    }

    @Override
    public final boolean isAdInvalidated() {
        AdColonyInterstitial adColonyInterstitial = this.ad;
        if (adColonyInterstitial != null) {
            return adColonyInterstitial.isExpired();
        }
        // With no fill yet, the ad counts as valid; only AdColony's own expiry marks a stored ad
        // invalid.
        return false;
    }

    @Override
    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AdColonyInterstitial adColonyInterstitial = this.ad;
        // Before a fill, show returns quietly and alAdListener hears nothing.
        if (adColonyInterstitial == null) {
            return;
        }
        adColonyInterstitial.show();
    }
}
