/*
 * Acts as both the load listener and the interaction listener. On load it stores the ad on the
 * adapter and registers itself on that ad, so a single instance carries each fetch and display
 * event to adapter.alAdListener.
 */
package com.talrenia.adslib.adapter.pangle;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

/**
 * The Pangle interstitial load and interaction listener of PangleInterstitialAdAdapter: a loaded
 * ad is kept and reports its show, click and dismissal to the adapter's listener.
 */
public final class PangleInterstitialAdListener implements PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {
    public final PangleInterstitialAdAdapter adapter;

    public PangleInterstitialAdListener(PangleInterstitialAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd ad) {
        // The ad is stored before success is reported, so it is already set on the adapter when
        // alAdListener hears of the fetch.
        adapter.mInterstitialAd = ad;
        ad.setAdInteractionListener(this);
        adapter.alAdListener.onAdFetchSucceeded();
    }

    @Override
    public final void onError(int code, String message) {
        // Pangle's own error code is passed on unchanged, and the message is dropped.
        adapter.alAdListener.onAdFetchFailed(code);
    }

    @Override
    public final void onAdShowed() {
        adapter.alAdListener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        adapter.alAdListener.onAdClicked();
    }

    @Override
    public final void onAdDismissed() {
        adapter.alAdListener.onAdClosed();
    }
}
