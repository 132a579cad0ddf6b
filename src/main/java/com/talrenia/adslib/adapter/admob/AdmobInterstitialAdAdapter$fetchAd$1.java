package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.orhanobut.logger.Logger;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAdListener;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAdListener$3;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared load callback. Id 0 serves AdmobInterstitialAdAdapter, 1 the SCAR v2000 listener, and any
 * other id the SCAR v2100 listener.
 */
public final class AdmobInterstitialAdAdapter$fetchAd$1 extends InterstitialAdLoadCallback {
    public final int $r8$classId;
    public final Object this$0;

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                AdmobInterstitialAdAdapter admobInterstitialAdAdapter = (AdmobInterstitialAdAdapter) obj;
                Logger.d("AdmobInterstitialAdAdapter  " + admobInterstitialAdAdapter.alInterstitialAd + " onAdFailedToLoad err=" + loadAdError);
                admobInterstitialAdAdapter.alAdListener.onAdFetchFailed(-1);
                // Clearing the ad makes a later show do nothing.
                admobInterstitialAdAdapter.mInterstitialAd = null;
                return;
            case 1:
                // The SCAR branches call super first, then pass the error code and message to the
                // wrapper.
                super.onAdFailedToLoad(loadAdError);
                ScarInterstitialAdListener scarInterstitialAdListener = (ScarInterstitialAdListener) obj;
                scarInterstitialAdListener._adListenerWrapper.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                ((com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAdListener) obj)._adListenerWrapper.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
                AdmobInterstitialAdAdapter admobInterstitialAdAdapter = (AdmobInterstitialAdAdapter) obj;
                // The timestamp is taken before the listener hears of success. isAdInvalidated
                // then measures the one-hour limit from this load.
                admobInterstitialAdAdapter.adLoadedTimeStamp = System.currentTimeMillis();
                admobInterstitialAdAdapter.alAdListener.onAdFetchSucceeded();
                admobInterstitialAdAdapter.mInterstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new ScarRewardedAdListener$3(admobInterstitialAdAdapter, 1));
                return;
            case 1:
                super.onAdLoaded(interstitialAd);
                ScarInterstitialAdListener scarInterstitialAdListener = (ScarInterstitialAdListener) obj;
                scarInterstitialAdListener._adListenerWrapper.onAdLoaded();
                // The full-screen callback is attached and the ad stored before the optional load
                // listener is told. That listener finds the ad in place.
                interstitialAd.setFullScreenContentCallback(scarInterstitialAdListener._fullScreenContentCallback);
                scarInterstitialAdListener._scarInterstitialAd._adObj = interstitialAd;
                // The load listener may be null. Then only the wrapper is told.
                IScarLoadListener iScarLoadListener = scarInterstitialAdListener._loadListener;
                if (iScarLoadListener != null) {
                    iScarLoadListener.onAdLoaded();
                    return;
                }
                return;
            default:
                // Same steps as the v2000 branch, for the v2100 listener types.
                super.onAdLoaded(interstitialAd);
                com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAdListener scarInterstitialAdListener2 = (com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAdListener) obj;
                scarInterstitialAdListener2._adListenerWrapper.onAdLoaded();
                interstitialAd.setFullScreenContentCallback(scarInterstitialAdListener2._fullScreenContentCallback);
                scarInterstitialAdListener2._scarInterstitialAd._adObj = interstitialAd;
                IScarLoadListener iScarLoadListener2 = scarInterstitialAdListener2._loadListener;
                if (iScarLoadListener2 != null) {
                    iScarLoadListener2.onAdLoaded();
                    return;
                }
                return;
        }
    }

    public AdmobInterstitialAdAdapter$fetchAd$1(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }
}
