package com.talrenia.adslib.adapter;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;

/**
 * The base of the interstitial adapters. Each network adapter loads, checks and shows one
 * ALInterstitialAd and reports to its ALAdListener.
 */
public abstract class ALInterstitialAdAdapter {
    public ALInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener) {
    }

    public abstract void fetchAd(Activity activity, FetchCallback callback);

    public abstract boolean isAdInvalidated();

    public abstract void show(Activity activity);
}
