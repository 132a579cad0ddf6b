package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.v1920.scarads.ScarInterstitialAdListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared AdListener. Id 0 is bound to AdmobNativeAdAdapter, 1 to the SCAR v1920 interstitial
 * listener, and any other id to the v1950 one.
 */
public final class AdmobNativeAdAdapter$fetchAd$2 extends AdListener {
    public final int $r8$classId;
    /**
     * Its runtime type must match the id, or the casts in each callback throw ClassCastException.
     */
    public final Object this$0;

    @Override
    public final void onAdClicked() {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                ((AdmobNativeAdAdapter) obj).listener.onAdClicked();
                return;
            case 1:
                ((ScarInterstitialAdListener) obj)._adListenerWrapper.onAdClicked();
                return;
            default:
                ((com.unity3d.scar.adapter.v1950.scarads.ScarInterstitialAdListener) obj)._adListenerWrapper.onAdClicked();
                return;
        }
    }

    @Override
    public final void onAdClosed() {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                ((AdmobNativeAdAdapter) obj).listener.onAdClosed();
                return;
            case 1:
                ((ScarInterstitialAdListener) obj)._adListenerWrapper.onAdClosed();
                return;
            default:
                ((com.unity3d.scar.adapter.v1950.scarads.ScarInterstitialAdListener) obj)._adListenerWrapper.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                // Native load failures are reported as -1. After the null check the AdMob error
                // itself is not passed on.
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                ((AdmobNativeAdAdapter) obj).listener.onAdFetchFailed(-1);
                return;
            // Id 1 has no case here. A v1920 load failure falls to the default branch, which only
            // calls super.
            case 2:
                ((com.unity3d.scar.adapter.v1950.scarads.ScarInterstitialAdListener) obj)._adListenerWrapper.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                return;
        }
    }

    @Override
    public final void onAdImpression() {
        // For the native adapter both impression and open report onAdShowed. The SCAR ids only
        // call super here.
        switch (this.$r8$classId) {
            case 0:
                ((AdmobNativeAdAdapter) this.this$0).listener.onAdShowed();
                return;
            default:
                super.onAdImpression();
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                AdmobNativeAdAdapter admobNativeAdAdapter = (AdmobNativeAdAdapter) obj;
                // This callback stores no NativeAd, and mNatvieAd is not set here. Only the time
                // and the success event are recorded.
                admobNativeAdAdapter.adLoadedTimeStamp = System.currentTimeMillis();
                admobNativeAdAdapter.listener.onAdFetchSucceeded();
                return;
            case 1:
                ScarInterstitialAdListener scarInterstitialAdListener = (ScarInterstitialAdListener) obj;
                scarInterstitialAdListener._adListenerWrapper.onAdLoaded();
                // The load listener is optional. When it is null only the wrapper learns of the
                // load.
                IScarLoadListener iScarLoadListener = scarInterstitialAdListener._loadListener;
                if (iScarLoadListener != null) {
                    iScarLoadListener.onAdLoaded();
                    return;
                }
                return;
            default:
                com.unity3d.scar.adapter.v1950.scarads.ScarInterstitialAdListener scarInterstitialAdListener2 = (com.unity3d.scar.adapter.v1950.scarads.ScarInterstitialAdListener) obj;
                scarInterstitialAdListener2._adListenerWrapper.onAdLoaded();
                IScarLoadListener iScarLoadListener2 = scarInterstitialAdListener2._loadListener;
                if (iScarLoadListener2 != null) {
                    iScarLoadListener2.onAdLoaded();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                ((AdmobNativeAdAdapter) obj).listener.onAdShowed();
                return;
            case 1:
                ((ScarInterstitialAdListener) obj)._adListenerWrapper.onAdOpened();
                return;
            default:
                ((com.unity3d.scar.adapter.v1950.scarads.ScarInterstitialAdListener) obj)._adListenerWrapper.onAdOpened();
                return;
        }
    }

    public AdmobNativeAdAdapter$fetchAd$2(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }
}
