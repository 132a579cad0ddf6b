package com.talrenia.adslib.adapter.admob;

import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAd$1;
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdEmbeddedView;
import com.google.android.gms.ads.nativead.NativeAd;

import io.grpc.ClientInterceptors;

import kotlin.jvm.internal.Intrinsics;
import okio.Utf8;

/**
 * Holds the AdMob native ad state. listener gets load, show, click and close events from
 * AdmobNativeAdAdapter$fetchAd$2 with id 0.
 */
public final class AdmobNativeAdAdapter extends ClientInterceptors {
    public final Utf8 listener;
    public final ALNativeAd alNativeAd;
    /**
     * Set when a native load succeeds and 0 until then.
     */
    public long adLoadedTimeStamp;
    public AdmobNativeAdEmbeddedView embeddedAdView;
    public NativeAd mNatvieAd;

    public AdmobNativeAdAdapter(ALNativeAd aLNativeAd, ALNativeAd$1 aLAdListener) {
        super(aLNativeAd, aLAdListener);
        Intrinsics.checkNotNullParameter(aLNativeAd, "alNativeAd");
        this.alNativeAd = aLNativeAd;
        this.listener = aLAdListener;
    }
}
