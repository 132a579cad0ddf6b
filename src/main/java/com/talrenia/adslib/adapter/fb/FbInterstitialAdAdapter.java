/*
 * Loads and shows Facebook Audience Network interstitials for the generic interstitial layer.
 * fetchAd creates a fresh InterstitialAd for the configured unit id and attaches a listener that
 * forwards each SDK event to the shared ALBaseAdListener. show later plays that same object, but
 * only if it has loaded and is still valid. The interstitialAd field is the only state carried
 * between the two calls, so fetchAd must run before show.
 */
package com.talrenia.adslib.adapter.fb;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class FbInterstitialAdAdapter extends ALInterstitialAdAdapter {
    /**
     * Receives every forwarded SDK event; the same listener is also handed to the superclass
     * constructor.
     */
    public final ALBaseAdListener alAdListener;
    public final ALInterstitialAd alInterstitialAd;
    public InterstitialAd interstitialAd;

    public FbInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener) {
        super(alInterstitialAd, alAdListener);
        Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
        this.alInterstitialAd = alInterstitialAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Each fetch builds a new InterstitialAd and replaces the field, so show() always acts on
        // the most recent fetch. The one it replaces is destroyed.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // The placement comes from adUintId of the wrapped ALInterstitialAd, and the ad is tied to
        // the activity passed to this fetch.
        InterstitialAd ad = new InterstitialAd(activity, this.alInterstitialAd.adUintId);
        this.interstitialAd = ad;
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public final void onAdClicked(Ad ad) {
                alAdListener.onAdClicked();
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                alAdListener.onAdFetchSucceeded();
            }

            @Override
            public final void onError(Ad ad, AdError adError) {
                // Error details are dropped; every load error reaches the listener as code -1.
                alAdListener.onAdFetchFailed(-1);
            }

            @Override
            public final void onInterstitialDismissed(Ad ad) {
                alAdListener.onAdClosed();
            }

            @Override
            public final void onInterstitialDisplayed(Ad ad) {
                alAdListener.onAdShowed();
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
                // Both the display and the impression callbacks report onAdShowed, so one showing
                // can reach the listener twice.
                alAdListener.onAdShowed();
            }
        }).build());
    }

    @Override
    public final boolean isAdInvalidated() {
        // Always answers false; the SDK's own invalidation check is made inside show instead.
        return false;
    }

    @Override
    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        InterstitialAd loadedAd = this.interstitialAd;
        // Throws if fetchAd was never called, because the field is still null then.
        Intrinsics.checkNotNull(loadedAd);
        // If the ad has not loaded or has been invalidated, show does nothing and no listener
        // event fires.
        if (loadedAd.isAdLoaded()) {
            InterstitialAd validAd = this.interstitialAd;
            Intrinsics.checkNotNull(validAd);
            if (!validAd.isAdInvalidated()) {
                InterstitialAd adToShow = this.interstitialAd;
                Intrinsics.checkNotNull(adToShow);
                adToShow.show();
            }
        }
    }
}
