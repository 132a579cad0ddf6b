package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the native ad that a fetch loaded, for the show that follows.
 */
public final class AdmobNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdmobNativeAdAdapter adapter;

    public AdmobNativeAdLoadedListener(AdmobNativeAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        adapter.mNatvieAd = nativeAd;
    }
}
