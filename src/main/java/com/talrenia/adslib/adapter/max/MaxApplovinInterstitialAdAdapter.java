/*
 * Wraps one interstitial ad behind the ALInterstitialAdAdapter interface, and kind picks one of
 * two SDK paths. Kind 0 builds a MaxInterstitialAd for the ad unit id, loads it, and later shows
 * it once isReady reports true. Any other kind asks the AppLovin SDK ad service for the next
 * interstitial, then in show wraps the stored AppLovinAd in a newly created dialog. The two
 * untyped fields change meaning with kind, so each cast in fetchAd and show holds only on the
 * branch for the kind that wrote the field. fetchAd has to run before show, and the listener
 * objects built here receive this adapter.
 */
package com.talrenia.adslib.adapter.max;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.adapter.applovin.ApplovinInterstitialAdListener;
import com.talrenia.adslib.adapter.applovin.ApplovinAdLoadListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class MaxApplovinInterstitialAdAdapter extends ALInterstitialAdAdapter {

    // kind 0: the MaxInterstitialAd; kind 1: the AppLovinInterstitialAdDialog
    public Object interstitalAd;
    // kind 0: the log tag; kind 1: the loaded AppLovinAd
    public Object TAG;
    // 0 = MAX mediation, 1 = plain AppLovin SDK
    public final int kind;
    public final ALInterstitialAd alInterstitialAd;
    public final ALBaseAdListener alAdListener;

    public MaxApplovinInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener, int kind) {
        super(alInterstitialAd, alAdListener);
        this.kind = kind;
        // Both branches keep the same ad and listener. Only the default branch, taken for kind 0
        // or any value other than 1, sets TAG to the log tag, so for kind 1 TAG stays null until
        // something else assigns it.
        switch(kind){
            default:
                this.TAG = "MaxApplovinInterstitialAdAdapter";
                Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
                this.alInterstitialAd = alInterstitialAd;
                this.alAdListener = alAdListener;
                break;
            case 1:
                Intrinsics.checkNotNullParameter(alInterstitialAd, "alInterstitialAd");
                this.alInterstitialAd = alInterstitialAd;
                this.alAdListener = alAdListener;
                break;
        }
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        // Any kind other than 0 takes the default branch, kind 1 included.
        switch(this.kind){
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Each fetch replaces the previous MaxInterstitialAd and sets a fresh listener, so
                // show acts on the most recent one.
                MaxInterstitialAd interstitialAd = new MaxInterstitialAd(this.alInterstitialAd.adUintId, activity);
                this.interstitalAd = interstitialAd;
                interstitialAd.setListener(new ApplovinInterstitialAdListener(this));
                MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) this.interstitalAd;
                if (maxInterstitialAd != null) {
                    maxInterstitialAd.loadAd();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The callback argument is not used on either path. The load listener is given
                // this adapter and the value 1.
                AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new ApplovinAdLoadListener(this, 1));
                return;
        }
    }

    @Override
    public final void show(Activity activity) {
        switch(this.kind){
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // For kind 0 TAG is the log-tag string, so the concatenation yields a readable
                // prefix.
                Logger.d(this.TAG + " show " + this.alInterstitialAd + " start");
                MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) this.interstitalAd;
                if (maxInterstitialAd != null) {
                    // isReady gates showAd. An ad that is not loaded, or that failed to load, is
                    // skipped with only a log line, and no listener is called here.
                    if (maxInterstitialAd.isReady()) {
                        maxInterstitialAd.showAd();
                        Logger.d(this.TAG + " show " + this.alInterstitialAd + " isReady, show");
                        return;
                    }
                    Logger.d(this.TAG + " show " + this.alInterstitialAd + " isReady false");
                    return;
                }
                Logger.d(this.TAG + " show " + this.alInterstitialAd + " interstitalAd=null");
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // A new dialog is created on every show. Its click listener forwards straight to
                // alAdListener.onAdClicked, while display events go to
                // ApplovinInterstitialAdListener.
                this.interstitalAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity.getApplicationContext()), activity);
                AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = (AppLovinInterstitialAdDialog) this.interstitalAd;
                if (appLovinInterstitialAdDialog != null) {
                    appLovinInterstitialAdDialog.setAdClickListener(ad -> alAdListener.onAdClicked());
                }
                AppLovinInterstitialAdDialog appLovinInterstitialAdDialog2 = (AppLovinInterstitialAdDialog) this.interstitalAd;
                if (appLovinInterstitialAdDialog2 != null) {
                    appLovinInterstitialAdDialog2.setAdDisplayListener(new ApplovinInterstitialAdListener(this));
                }
                // For this kind TAG holds the loaded AppLovinAd. If none has been stored, the
                // dialog is set up but nothing is shown.
                AppLovinAd appLovinAd = (AppLovinAd) this.TAG;
                if (appLovinAd != null) {
                    AppLovinInterstitialAdDialog appLovinInterstitialAdDialog3 = (AppLovinInterstitialAdDialog) this.interstitalAd;
                    if (appLovinInterstitialAdDialog3 != null) {
                        appLovinInterstitialAdDialog3.showAndRender(appLovinAd);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean isAdInvalidated() {
        // Returns false for both kinds.
        return false;
    }
}
