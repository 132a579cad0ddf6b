package com.talrenia.adslib.adapter.vungle;

import android.util.Log;

import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.ads.mediation.vungle.rtb.VungleRtbInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

import kotlin.jvm.internal.Intrinsics;

/**
 * One callback class serving three owners. $r8$classId chooses the cast of this$0: 0 means
 * VungleRewardedAdAdapter, 1 means AdmobInterstitialAdAdapter, and any other value means
 * VungleRtbInterstitialAd. A selector that does not match the owner throws ClassCastException on
 * the first event that casts.
 */
public final class VungleRewardedAdAdapter$show$1 implements PlayAdCallback {
    public final int $r8$classId;
    public final Object this$0;

    /**
     * The selector and the owner must be given as a matching pair.
     */
    public VungleRewardedAdAdapter$show$1(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void creativeId(String str) {
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdClick(String str) {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        // For the RTB owner, the click is reported only once mediationInterstitialAdCallback is
        // set. While that field is null, the click is dropped.
        switch (i) {
            case 0:
                ((VungleRewardedAdAdapter) obj).alAdListener.onAdClicked();
                return;
            case 1:
                ((AdmobInterstitialAdAdapter) obj).alAdListener.onAdClicked();
                return;
            default:
                MediationAdCallback mediationAdCallback = ((VungleRtbInterstitialAd) obj).mediationInterstitialAdCallback;
                if (mediationAdCallback != null) {
                    mediationAdCallback.reportAdClicked();
                    return;
                }
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String str) {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        // Every selector treats the end of the ad as a close.
        switch (i) {
            case 0:
                ((VungleRewardedAdAdapter) obj).alAdListener.onAdClosed();
                return;
            case 1:
                ((AdmobInterstitialAdAdapter) obj).alAdListener.onAdClosed();
                return;
            default:
                MediationAdCallback mediationAdCallback = ((VungleRtbInterstitialAd) obj).mediationInterstitialAdCallback;
                if (mediationAdCallback != null) {
                    mediationAdCallback.onAdClosed();
                    return;
                }
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String str, boolean completed, boolean clicked) {
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                // A null placement id throws before onAdClosed runs.
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                ((VungleRewardedAdAdapter) obj).alAdListener.onAdClosed();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                ((AdmobInterstitialAdAdapter) obj).alAdListener.onAdClosed();
                return;
            default:
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdRewarded(String str) {
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdLeftApplication(String str) {
        // Only the RTB owner reports leaving the application.
        switch (this.$r8$classId) {
            case 0:
            case 1:
                return;
            default:
                MediationInterstitialAdCallback mediationInterstitialAdCallback = ((VungleRtbInterstitialAd) this.this$0).mediationInterstitialAdCallback;
                if (mediationInterstitialAdCallback != null) {
                    mediationInterstitialAdCallback.onAdLeftApplication();
                    return;
                }
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdStart(String str) {
        // Selectors 0 and 1 only check the argument. Only the RTB owner reports the ad as opened.
        switch (this.$r8$classId) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                return;
            default:
                MediationAdCallback mediationAdCallback = ((VungleRtbInterstitialAd) this.this$0).mediationInterstitialAdCallback;
                if (mediationAdCallback != null) {
                    mediationAdCallback.onAdOpened();
                    return;
                }
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdViewed(String str) {
        // A viewed ad counts as shown for 0 and 1, and as an impression for the RTB owner.
        int i = this.$r8$classId;
        Object obj = this.this$0;
        switch (i) {
            case 0:
                ((VungleRewardedAdAdapter) obj).alAdListener.onAdShowed();
                return;
            case 1:
                ((AdmobInterstitialAdAdapter) obj).alAdListener.onAdShowed();
                return;
            default:
                MediationAdCallback mediationAdCallback = ((VungleRtbInterstitialAd) obj).mediationInterstitialAdCallback;
                if (mediationAdCallback != null) {
                    mediationAdCallback.reportAdImpression();
                    return;
                }
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onError(String str, VungleException vungleException) {
        // For 0 and 1, play errors are checked for null and then go no further, so their listener
        // is not told.
        switch (this.$r8$classId) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                Intrinsics.checkNotNullParameter(vungleException, "exception");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                Intrinsics.checkNotNullParameter(vungleException, "exception");
                return;
            default:
                // The exception is mapped to an AdError and logged at warn level. The RTB ad is
                // then reported as closed.
                AdError adError = VungleMediationAdapter.getAdError(vungleException);
                Log.w(VungleMediationAdapter.TAG, adError.toString());
                MediationAdCallback mediationAdCallback = ((VungleRtbInterstitialAd) this.this$0).mediationInterstitialAdCallback;
                if (mediationAdCallback != null) {
                    mediationAdCallback.onAdClosed();
                    return;
                }
                return;
        }
    }
}
