/* Stand-in for the AppLovin SDK and its MAX mediation: a rewarded ad: a preload reports a received ad, a show reports displayed, the reward, then hidden. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = new AppLovinAd();
            listener.adReceived(ad);
        });
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        if (ad == null) {
            return;
        }
        AppLovinAd shown = ad;
        ad = null;
        displayListener.adDisplayed(shown);
        rewardListener.userRewardVerified(shown, Collections.emptyMap());
        displayListener.adHidden(shown);
    }
}
