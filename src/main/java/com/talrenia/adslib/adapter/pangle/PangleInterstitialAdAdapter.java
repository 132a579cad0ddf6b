/*
 * Loads and shows a Pangle interstitial through PAGInterstitialAd for the ad unit id of the
 * wrapped ALInterstitialAd. fetchAd starts a load whose results go to
 * PangleInterstitialAdListener, which is given this adapter. show displays mInterstitialAd, which
 * this class never assigns, so show does nothing until that public field is set from outside.
 */
package com.talrenia.adslib.adapter.pangle;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class PangleInterstitialAdAdapter extends ALInterstitialAdAdapter {

    public final ALInterstitialAd alInterstitialAd;
    public final ALBaseAdListener alAdListener;
    public final String TAG;
    /**
     * One request object is built per adapter and reused for every fetch.
     */
    public final PAGInterstitialRequest request;
    public PAGInterstitialAd mInterstitialAd;


    public PangleInterstitialAdAdapter(
        ALInterstitialAd alInterstitialAd,
        ALAdListener alAdListener
    ) {
        super(alInterstitialAd, alAdListener);
        this.TAG = "PangleInterstitialAdAdapter";
        Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
        this.alInterstitialAd = alInterstitialAd;
        this.alAdListener = alAdListener;
        this.request = new PAGInterstitialRequest();
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        // The FetchCallback is not used, so the load outcome travels only through the listener.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Logger.d(this.TAG + " fetchAd  " + this.alInterstitialAd);
        PAGInterstitialAd.loadAd(this.alInterstitialAd.adUintId, this.request, new PangleInterstitialAdListener(this));
    }

    @Override
    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Logger.d(this.TAG + " show  " + this.alInterstitialAd);
        PAGInterstitialAd pagInterstitialAd = this.mInterstitialAd;
        // With no loaded ad, show returns silently and only the log line marks the attempt.
        if (pagInterstitialAd != null) {
            pagInterstitialAd.show(activity);
        }
    }

    @Override
    public final boolean isAdInvalidated() {
        // Returns false whatever the load state.
        return false;
    }

}
