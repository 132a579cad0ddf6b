package com.talrenia.adslib.adapter.applovin;

import com.talrenia.adslib.adapter.max.MaxApplovinInterstitialAdAdapter;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.orhanobut.logger.Logger;

/**
 * One object serves both the AppLovin display listener and the MAX listener, and both feed the
 * same alAdListener.
 */
public final class ApplovinInterstitialAdAdapter$show$2 implements AppLovinAdDisplayListener, MaxAdListener {
    public final MaxApplovinInterstitialAdAdapter this$0;

    public ApplovinInterstitialAdAdapter$show$2(MaxApplovinInterstitialAdAdapter maxApplovinInterstitialAdAdapter) {
        this.this$0 = maxApplovinInterstitialAdAdapter;
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public void adDisplayed(AppLovinAd appLovinAd) {
        this.this$0.alAdListener.onAdShowed();
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public void adHidden(AppLovinAd appLovinAd) {
        this.this$0.alAdListener.onAdClosed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdClicked(MaxAd maxAd) {
        this.this$0.alAdListener.onAdClicked();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A display failure is reported as a close, so the caller's close handling also runs when
        // the ad cannot be shown.
        this.this$0.alAdListener.onAdClosed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayed(MaxAd maxAd) {
        this.this$0.alAdListener.onAdShowed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdHidden(MaxAd maxAd) {
        this.this$0.alAdListener.onAdClosed();
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoadFailed(String str, MaxError maxError) {
        // maxError may be null. The log line then reads "null" for the message.
        StringBuilder append = new StringBuilder().append((String) this.this$0.TAG).append(" onAdLoadFailed ").append(str).append(' ');
        String message = null;
        if (maxError != null) {
            message = maxError.getMessage();
        }
        Logger.d(append.append(message).toString());
        // With no maxError, onAdFetchFailed receives null instead of a code.
        Integer num = null;
        if (maxError != null) {
            num = Integer.valueOf(maxError.getCode());
        }
        this.this$0.alAdListener.onAdFetchFailed(num);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoaded(MaxAd maxAd) {
        this.this$0.alAdListener.onAdFetchSucceeded();
    }
}
