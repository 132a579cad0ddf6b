package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the native ad that a fetch loaded, for the show that follows.
 */
public final class AdmobNativeAdAdapter$fetchAd$1 implements NativeAd.OnNativeAdLoadedListener {
    public final AdmobNativeAdAdapter this$0;

    public AdmobNativeAdAdapter$fetchAd$1(AdmobNativeAdAdapter adapter) {
        this.this$0 = adapter;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        this$0.mNatvieAd = nativeAd;
    }
}
