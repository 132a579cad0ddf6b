/*
 * Loads one AdMob native ad and places it inside a host view. fetchAd builds an AdLoader for the
 * unit id in alNativeAd.adUintId with two listeners bound to this adapter. AdmobNativeAdListener
 * stamps adLoadedTimeStamp and reports load, show, click and close events to listener. show reads
 * the ad from mNatvieAd, wraps it in a new AdmobNativeAdEmbeddedView and adds that view to the
 * given EmbeddedAdView.
 */
package com.talrenia.adslib.adapter.admob;

import android.app.Activity;

import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdEmbeddedView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.widget.EmbeddedAdView;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALNativeAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

/**
 * Holds the AdMob native ad state. listener gets load, show, click and close events from
 * AdmobNativeAdListener with id 0.
 */
public final class AdmobNativeAdAdapter extends ALNativeAdAdapter {
    public final ALBaseAdListener listener;
    public final ALNativeAd alNativeAd;
    /**
     * Set to the load time by AdmobNativeAdListener.onAdLoaded.
     */
    public long adLoadedTimeStamp;
    /**
     * Holds the view added by the most recent show; each show replaces it.
     */
    public AdmobNativeAdEmbeddedView embeddedAdView;
    public NativeAd mNatvieAd;

    public AdmobNativeAdAdapter(ALNativeAd alNativeAd, ALAdListener alAdListener) {
        super(alNativeAd, alAdListener);
        Intrinsics.checkNotNullParameter(alNativeAd, "alNativeAd");
        this.alNativeAd = alNativeAd;
        this.listener = alAdListener;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Logger.d("AdmobNativeAdAdapter start loadAd " + alNativeAd);
        // The loaded ad is kept by AdmobNativeAdLoadedListener before AdmobNativeAdListener
        // reports the load.
        AdLoader adLoader = new AdLoader.Builder(activity, alNativeAd.adUintId)
                .forNativeAd(new AdmobNativeAdLoadedListener(this))
                .withAdListener(new AdmobNativeAdListener(this, 0))
                .build();
        // Each call sends a new request; fields from an earlier load stay until the callbacks for
        // this one overwrite them.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Renders the loaded ad in the template of the UI type inside parentView.
     */
    @Override
    public final void show(Activity activity, EmbeddedAdView parentView, ALNativeAdUIType alNativeAdUIType) {
        NativeAd nativeAd = mNatvieAd;
        // Before a load, show returns without touching parentView.
        if (nativeAd == null) {
            return;
        }
        // A null activity falls back to the parent view's context, so parentView must not be null.
        // Each call creates and adds another view.
        embeddedAdView = new AdmobNativeAdEmbeddedView(activity != null ? activity : parentView.getContext(), nativeAd, alNativeAdUIType);
        parentView.addView(embeddedAdView);
    }
}
