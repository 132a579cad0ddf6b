/*
 * Drives IronSource's single, process-wide interstitial through the generic interstitial adapter
 * interface. fetchAd either reports an ad that is already ready at once or asks IronSource to load
 * one. It then installs a LevelPlay listener that maps IronSource events onto the shared
 * ALBaseAdListener. Because that listener is set on the static IronSource class, each fetchAd call
 * replaces whatever listener an earlier fetch installed, so events go to the adapter that fetched
 * most recently. show simply asks IronSource to display whatever it has ready.
 */
package com.talrenia.adslib.adapter.is;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class ISInterstitialAdAdapter extends ALInterstitialAdAdapter {
    public final ALBaseAdListener alAdListener;
    public final ALInterstitialAd alInterstitialAd;

    public ISInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener) {
        super(alInterstitialAd, alAdListener);
        Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
        this.alInterstitialAd = alInterstitialAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public final boolean isAdInvalidated() {
        // Always false; readiness is tracked by IronSource, not by this adapter.
        return false;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // When an ad is already ready, success is reported right away and no new load is started;
        // otherwise the result arrives later through onAdReady or onAdLoadFailed.
        if (IronSource.isInterstitialReady()) {
            this.alAdListener.onAdFetchSucceeded();
        } else {
            IronSource.loadInterstitial();
        }
        // The listener is installed on every fetch, after the ready check and the load request.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public final void onAdClicked(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                alAdListener.onAdClicked();
            }

            @Override
            public final void onAdClosed(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                alAdListener.onAdClosed();
            }

            @Override
            public final void onAdLoadFailed(IronSourceError ironSourceError) {
                Intrinsics.checkNotNullParameter(ironSourceError, "error");
                ISInterstitialAdAdapter adapter = ISInterstitialAdAdapter.this;
                // The IronSource error is only logged; the listener always receives code -1.
                adapter.alAdListener.onAdFetchFailed(-1);
                Logger.d("ISInterstitialAdAdapter onAdLoadFailed " + ironSourceError + " " + adapter.alInterstitialAd);
            }

            @Override
            public final void onAdOpened(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                alAdListener.onAdShowed();
            }

            @Override
            public final void onAdShowSucceeded(AdInfo adInfo) {
                // Show success is not forwarded, since onAdOpened already reports onAdShowed.
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
            }

            @Override
            public final void onAdReady(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                ISInterstitialAdAdapter adapter = ISInterstitialAdAdapter.this;
                adapter.alAdListener.onAdFetchSucceeded();
                Logger.d("ISInterstitialAdAdapter onAdReady " + adapter.alInterstitialAd);
            }

            @Override
            public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(ironSourceError, "error");
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                // A failed show reaches the listener as a close, the same event a dismissed ad
                // produces.
                alAdListener.onAdClosed();
            }
        });
    }

    @Override
    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // No readiness check is made here; the outcome arrives through the listener set by the
        // last fetchAd.
        IronSource.showInterstitial();
    }
}
