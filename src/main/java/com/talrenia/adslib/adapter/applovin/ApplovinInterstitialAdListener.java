/*
 * Translates interstitial display and MAX lifecycle events into calls on the owning adapter's
 * alAdListener. The AppLovinAdDisplayListener path and the MaxAdListener path map to the same
 * onAdShowed and onAdClosed calls, so one instance can serve either path. Load failures are logged
 * with the adapter's TAG and reported with the MAX error code.
 */
package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.adapter.max.MaxApplovinInterstitialAdAdapter;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.orhanobut.logger.Logger;

public final class ApplovinInterstitialAdListener implements AppLovinAdDisplayListener, MaxAdListener {
    public final MaxApplovinInterstitialAdAdapter adapter;

    public ApplovinInterstitialAdListener(MaxApplovinInterstitialAdAdapter maxApplovinInterstitialAdAdapter) {
        this.adapter = maxApplovinInterstitialAdAdapter;
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public void adDisplayed(AppLovinAd appLovinAd) {
        this.adapter.alAdListener.onAdShowed();
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public void adHidden(AppLovinAd appLovinAd) {
        this.adapter.alAdListener.onAdClosed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdClicked(MaxAd maxAd) {
        this.adapter.alAdListener.onAdClicked();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A display failure is reported as onAdClosed. With no separate failure call, listeners
        // see it the same as a user closing the ad.
        this.adapter.alAdListener.onAdClosed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayed(MaxAd maxAd) {
        this.adapter.alAdListener.onAdShowed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdHidden(MaxAd maxAd) {
        this.adapter.alAdListener.onAdClosed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoadFailed(String str, MaxError maxError) {
        // Logs "<TAG> onAdLoadFailed <adUnitId> <message>"; a null maxError appends the text
        // "null" as the message.
        StringBuilder append = new StringBuilder().append((String) this.adapter.TAG).append(" onAdLoadFailed ").append(str).append(' ');
        String message = null;
        if (maxError != null) {
            message = maxError.getMessage();
        }
        Logger.d(append.append(message).toString());
        // num stays null when maxError is null, so onAdFetchFailed can receive a null code.
        Integer num = null;
        if (maxError != null) {
            num = Integer.valueOf(maxError.getCode());
        }
        this.adapter.alAdListener.onAdFetchFailed(num);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoaded(MaxAd maxAd) {
        // Success here carries no ad into the adapter; only the listener is notified.
        this.adapter.alAdListener.onAdFetchSucceeded();
    }
}
