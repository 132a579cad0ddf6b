package com.talrenia.adslib.adapter;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.widget.EmbeddedAdView;

/**
 * The base of the native adapters. A show renders the loaded ad into an EmbeddedAdView.
 */
public abstract class ALNativeAdAdapter {
    public ALNativeAdAdapter(ALNativeAd alNativeAd, ALAdListener alAdListener) {
    }

    public abstract void fetchAd(Activity activity, FetchCallback callback);

    public abstract void show(Activity activity, EmbeddedAdView parentView, ALNativeAdUIType alNativeAdUIType);
}
