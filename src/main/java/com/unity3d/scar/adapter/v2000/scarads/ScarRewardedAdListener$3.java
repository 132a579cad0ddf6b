package com.unity3d.scar.adapter.v2000.scarads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;

/**
 * The AdMob interstitial show callback of the ad library (its own code, under the name a shrinker
 * gave it). Id 1 serves AdmobInterstitialAdAdapter; a failed show counts as a close.
 */
public final class ScarRewardedAdListener$3 extends FullScreenContentCallback {
    public final int $r8$classId;
    public final Object this$0;

    public ScarRewardedAdListener$3(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        ((AdmobInterstitialAdAdapter) this.this$0).alAdListener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        ((AdmobInterstitialAdAdapter) this.this$0).alAdListener.onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        ((AdmobInterstitialAdAdapter) this.this$0).alAdListener.onAdClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        ((AdmobInterstitialAdAdapter) this.this$0).alAdListener.onAdClosed();
    }
}
