package com.talrenia.adslib.adapter.vungle;

import android.app.Activity;

import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;
import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.orhanobut.logger.Logger;
import com.vungle.warren.Vungle;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

/**
 * Rewarded-ad adapter whose loading and playing go through the Vungle SDK, keyed by the placement
 * id alRewardAd.adUintId.
 */
public final class VungleRewardedAdAdapter extends ALRewardAdAdapter {
    public final ALBaseAdListener alAdListener;
    public final ALRewardAd alRewardAd;
    public final String TAG;
    public RewardAdListener rewardAdListener;

    public VungleRewardedAdAdapter(ALRewardAd alRewardAd, ALAdListener alAdListener) {
        super(alRewardAd, alAdListener);
        // A null ad is rejected here, before any field is stored.
        Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
        this.alRewardAd = alRewardAd;
        this.alAdListener = alAdListener;
        this.TAG = "VungleRewardedAdAdapter";
    }

    @Override // ALRewardAdAdapter
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = this.TAG;
        ALBaseAd alBaseAd = this.alRewardAd;
        Logger.d(str + " fetchAd  " + alBaseAd);
        // The load callback gets this adapter and the selector 2. The callback argument is not
        // passed on.
        Vungle.loadAd(alBaseAd.adUintId, new VungleLoadCallback(this, 2));
    }

    @Override // ALRewardAdAdapter
    public final boolean isAdInvalidated() {
        // Always reports the ad as valid.
        return false;
    }

    @Override // ALRewardAdAdapter
    public final void show(Activity activity, RewardAdListener rewardAdListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String str = this.TAG;
        ALBaseAd alBaseAd = this.alRewardAd;
        Logger.d(str + " show  " + alBaseAd);
        // If the SDK cannot play the placement, nothing is played and the close is reported at
        // once, as the Vungle interstitial does, so the caller goes on.
        if (Vungle.canPlayAd(alBaseAd.adUintId)) {
            // Selector 0 sends play events to this adapter's alAdListener, and the reward and
            // the close of this show to rewardAdListener.
            this.rewardAdListener = rewardAdListener;
            VunglePlayCallback playCallback = new VunglePlayCallback(this, 0);
            Vungle.playAd(alBaseAd.adUintId, null, playCallback);
        } else {
            this.alAdListener.onAdClosed();
            rewardAdListener.onRewardedAdClosed();
        }
    }
}
