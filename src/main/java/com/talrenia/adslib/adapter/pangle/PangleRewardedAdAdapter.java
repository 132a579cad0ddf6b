/*
 * Wraps one rewarded ad behind ALRewardAdAdapter, and kind chooses the network. Kind 0 loads
 * through PAGRewardedAd with a PAGRewardedRequest and reports to PangleRewardedAdListener. Kind 1
 * loads a MaxRewardedAd and reports to MaxApplovinRewardedAdListener. The fields request and
 * mPAGRewardedAd hold different types per kind, so their casts hold only on the matching branch.
 * fetchAd must run before show, and show stores the caller's RewardAdListener where the matching
 * listener reads it: rewardListener for kind 0, mPAGRewardedAd for kind 1.
 */
package com.talrenia.adslib.adapter.pangle;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.adapter.max.MaxApplovinRewardedAdListener;
import com.talrenia.adslib.repo.RewardAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class PangleRewardedAdAdapter extends ALRewardAdAdapter {
    public final ALRewardAd alRewardAd;

    public final ALBaseAdListener alAdListener;

    public final String TAG;

    // kind 0: the loaded PAGRewardedAd; kind 1: the reward listener passed to show
    public Object mPAGRewardedAd;

    // kind 0: the PAGRewardedRequest; kind 1: the MaxRewardedAd
    public Object request;

    // kind 0: the reward listener passed to show
    public RewardAdListener rewardListener;

    // 0 = Pangle, 1 = MAX mediation
    public final int kind;

    public PangleRewardedAdAdapter(
        ALRewardAd alRewardAd,
        ALAdListener alAdListener,
        int kind
    ) {
        super(alRewardAd, alAdListener);
        this.kind = kind;
        // Only the Pangle path creates a request here. For kind 1 request stays null until fetchAd
        // puts the MaxRewardedAd there.
        switch(kind){
            default:
                this.TAG = "PangleInterstitialAdAdapter";
                Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
                this.alRewardAd = alRewardAd;
                this.alAdListener = alAdListener;
                request = new PAGRewardedRequest();
                break;
            case 1:
                this.TAG = "MaxApplovinRewardedAdAdapter";
                Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
                this.alRewardAd = alRewardAd;
                this.alAdListener = alAdListener;
                break;
        }
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        switch(this.kind){
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                Logger.d(this.TAG + " fetchAd  " + this.alRewardAd);
                PAGRewardedAd.loadAd(this.alRewardAd.adUintId, (PAGRewardedRequest) this.request, new PangleRewardedAdListener(this));
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Each fetch sets the listener again on the instance getInstance returns, so MAX
                // callbacks reach this adapter.
                this.request = MaxRewardedAd.getInstance(this.alRewardAd.adUintId, activity);
                MaxRewardedAd maxRewardedAd = (MaxRewardedAd) this.request;
                // Throws if getInstance returned null, before any listener is set.
                Intrinsics.checkNotNull(maxRewardedAd);
                maxRewardedAd.setListener(new MaxApplovinRewardedAdListener(this));
                MaxRewardedAd maxRewardedAd2 = (MaxRewardedAd) this.request;
                if (maxRewardedAd2 != null) {
                    maxRewardedAd2.loadAd();
                }
        }
    }

    @Override
    public final void show(
        Activity activity,
        RewardAdListener rewardListener
    ) {
        switch(this.kind){
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                Logger.d(this.TAG + " show  " + this.alRewardAd);
                // Kind 0 keeps the reward listener for PangleRewardedAdListener, and show does
                // nothing while no ad is held.
                this.rewardListener = rewardListener;
                PAGRewardedAd pagRewardedAd = (PAGRewardedAd)this.mPAGRewardedAd;
                if (pagRewardedAd != null) {
                    pagRewardedAd.show(activity);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // MaxApplovinRewardedAdListener reads the reward listener from mPAGRewardedAd for
                // close and reward events. It is stored before the readiness check, so it is set
                // even when nothing is shown.
                this.mPAGRewardedAd = rewardListener;
                Logger.d(this.TAG + " show " + this.alRewardAd + " start");
                MaxRewardedAd maxRewardedAd = (MaxRewardedAd) this.request;
                if (maxRewardedAd != null) {
                    // Only a ready ad is shown. Otherwise the attempt ends with a log line and no
                    // listener call.
                    if (maxRewardedAd.isReady()) {
                        maxRewardedAd.showAd();
                        Logger.d(this.TAG + " show " + this.alRewardAd + " showed");
                    } else {
                        Logger.d(this.TAG + " show " + this.alRewardAd + " isReady false");
                    }
                } else {
                    Logger.d(this.TAG + " show " + this.alRewardAd + " rewardedAd null");
                }
        }
    }

    /**
     * Lets MaxApplovinRewardedAdListener reach the listener passed to the constructor.
     */
    public final ALBaseAdListener getAlAdListener() {
        return alAdListener;
    }

    @Override
    public final boolean isAdInvalidated() {
        // Returns false for both kinds.
        return false;
    }
}
