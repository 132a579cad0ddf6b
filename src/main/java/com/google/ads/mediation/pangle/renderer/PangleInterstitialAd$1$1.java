package com.google.ads.mediation.pangle.renderer;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.talrenia.adslib.adapter.pangle.PangleInterstitialAdAdapter;

/**
 * The Pangle interstitial load and interaction listener of the ad library (its own code, under the
 * name a shrinker gave it). Id 1 serves PangleInterstitialAdAdapter: a loaded ad is kept and
 * reports its show, click and dismissal to the adapter's listener.
 */
public final class PangleInterstitialAd$1$1 implements PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {
    public final int $r8$classId;
    public final Object this$0;

    public PangleInterstitialAd$1$1(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd ad) {
        PangleInterstitialAdAdapter adapter = (PangleInterstitialAdAdapter) this.this$0;
        adapter.mInterstitialAd = ad;
        ad.setAdInteractionListener(this);
        adapter.alAdListener.onAdFetchSucceeded();
    }

    @Override
    public final void onError(int code, String message) {
        ((PangleInterstitialAdAdapter) this.this$0).alAdListener.onAdFetchFailed(code);
    }

    @Override
    public final void onAdShowed() {
        ((PangleInterstitialAdAdapter) this.this$0).alAdListener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        ((PangleInterstitialAdAdapter) this.this$0).alAdListener.onAdClicked();
    }

    @Override
    public final void onAdDismissed() {
        ((PangleInterstitialAdAdapter) this.this$0).alAdListener.onAdClosed();
    }
}
