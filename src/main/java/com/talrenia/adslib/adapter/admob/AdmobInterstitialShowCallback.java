package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The AdMob interstitial show callback: events go to the adapter's listener, and a failed show
 * counts as a close.
 */
public final class AdmobInterstitialShowCallback extends FullScreenContentCallback {
    public final AdmobInterstitialAdAdapter adapter;

    public AdmobInterstitialShowCallback(AdmobInterstitialAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        adapter.alAdListener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        adapter.alAdListener.onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        adapter.alAdListener.onAdClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        adapter.alAdListener.onAdClosed();
    }
}
