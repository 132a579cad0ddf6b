/*
 * Turns AdMob AdListener events for a native ad into ALBaseAdListener calls on the owning
 * AdmobNativeAdAdapter when kind is 0. Clicks and closes are passed through, a load failure
 * becomes code -1, and a load success is reported after adLoadedTimeStamp is set. Both impression
 * and open become onAdShowed. Any other kind hands each event to the AdListener base class, so
 * owner is never cast.
 */
package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared AdListener. Id 0 is bound to AdmobNativeAdAdapter; other ids only call super.
 */
public final class AdmobNativeAdListener extends AdListener {
    public final int kind;
    /**
     * Must be an AdmobNativeAdAdapter when kind is 0; otherwise each callback throws
     * ClassCastException.
     */
    public final Object owner;

    @Override
    public final void onAdClicked() {
        switch (kind) {
            case 0:
                ((AdmobNativeAdAdapter) owner).listener.onAdClicked();
                return;
            default:
                super.onAdClicked();
                return;
        }
    }

    @Override
    public final void onAdClosed() {
        switch (kind) {
            case 0:
                ((AdmobNativeAdAdapter) owner).listener.onAdClosed();
                return;
            default:
                super.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                ((AdmobNativeAdAdapter) owner).listener.onAdFetchFailed(-1);
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                return;
        }
    }

    @Override
    public final void onAdImpression() {
        // For the native adapter both impression and open report onAdShowed. Other ids only call
        // super here.
        switch (this.kind) {
            case 0:
                ((AdmobNativeAdAdapter) this.owner).listener.onAdShowed();
                return;
            default:
                super.onAdImpression();
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (kind) {
            case 0:
                AdmobNativeAdAdapter admobNativeAdAdapter = (AdmobNativeAdAdapter) owner;
                // The time is set before success is reported, so the field already holds this
                // load's time when the listener runs.
                admobNativeAdAdapter.adLoadedTimeStamp = System.currentTimeMillis();
                admobNativeAdAdapter.listener.onAdFetchSucceeded();
                return;
            default:
                super.onAdLoaded();
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (kind) {
            case 0:
                ((AdmobNativeAdAdapter) owner).listener.onAdShowed();
                return;
            default:
                super.onAdOpened();
                return;
        }
    }

    public AdmobNativeAdListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
