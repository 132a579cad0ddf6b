package com.talrenia.adslib.adapter.vungle;

import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.talrenia.adslib.repo.RewardAdListener;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

import kotlin.jvm.internal.Intrinsics;

/**
 * One callback class serving two owners. kind chooses the cast of owner: 0 means
 * VungleRewardedAdAdapter and 1 means AdmobInterstitialAdAdapter; other values do nothing. A
 * selector that does not match the owner throws ClassCastException on the first event that casts.
 */
public final class VunglePlayCallback implements PlayAdCallback {
    public final int kind;
    public final Object owner;

    /**
     * The selector and the owner must be given as a matching pair.
     */
    public VunglePlayCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void creativeId(String str) {
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdClick(String str) {
        switch (kind) {
            case 0:
                ((VungleRewardedAdAdapter) owner).alAdListener.onAdClicked();
                return;
            case 1:
                ((AdmobInterstitialAdAdapter) owner).alAdListener.onAdClicked();
                return;
            default:
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String str) {
        // Every selector treats the end of the ad as a close.
        switch (kind) {
            case 0:
                ((VungleRewardedAdAdapter) owner).alAdListener.onAdClosed();
                RewardAdListener rewardAdListener = ((VungleRewardedAdAdapter) owner).rewardAdListener;
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardedAdClosed();
                }
                return;
            case 1:
                ((AdmobInterstitialAdAdapter) owner).alAdListener.onAdClosed();
                return;
            default:
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdEnd(String str, boolean completed, boolean clicked) {
        switch (kind) {
            case 0:
                // A null placement id throws before onAdClosed runs.
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                ((VungleRewardedAdAdapter) owner).alAdListener.onAdClosed();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                ((AdmobInterstitialAdAdapter) owner).alAdListener.onAdClosed();
                return;
            default:
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdRewarded(String str) {
        if (this.kind == 0) {
            RewardAdListener.onUserEarnedReward();
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdLeftApplication(String str) {
        // Leaving the application is not reported.
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdStart(String str) {
        // Selectors 0 and 1 only check the argument.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                return;
            default:
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onAdViewed(String str) {
        // A viewed ad counts as shown for 0 and 1.
        switch (kind) {
            case 0:
                ((VungleRewardedAdAdapter) owner).alAdListener.onAdShowed();
                return;
            case 1:
                ((AdmobInterstitialAdAdapter) owner).alAdListener.onAdShowed();
                return;
            default:
                return;
        }
    }

    @Override // com.vungle.warren.PlayAdCallback
    public final void onError(String str, VungleException vungleException) {
        // Play errors are checked for null and then end the show as its end does, so the listener
        // hears a close.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                Intrinsics.checkNotNullParameter(vungleException, "exception");
                onAdEnd(str);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "placementReferenceId");
                Intrinsics.checkNotNullParameter(vungleException, "exception");
                onAdEnd(str);
                return;
            default:
                return;
        }
    }
}
