/*
 * Wraps an AdMob rewarded ad behind the library's reward adapter. fetchAd starts a load, and
 * AdmobRewardLoadCallback writes the result back into rewardedAd and adLoadedTimeStamp before
 * notifying listener. show then attaches a full-screen callback and plays the stored ad. Both show
 * and isAdInvalidated depend on a successful fetch having run first.
 */
package com.talrenia.adslib.adapter.admob;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;
import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class AdmobRewardAdAdapter extends ALRewardAdAdapter {

    public final ALBaseAdListener listener;

    public final ALRewardAd alRewardAd;

    /**
     * Set when a load succeeds and cleared to null when a load fails; show does nothing while it
     * is null.
     */
    public RewardedAd rewardedAd;

    /**
     * Stays 0 until a load succeeds, so isAdInvalidated reports true before the first load. A
     * failed load leaves the previous value unchanged.
     */
    public long adLoadedTimeStamp;

    public AdmobRewardAdAdapter(
            ALRewardAd alRewardAd,
            ALAdListener alAdListener) {
        super(alRewardAd, alAdListener);
        Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
        this.alRewardAd = alRewardAd;
        this.listener = alAdListener;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The callback argument is not used; load results reach listener through
        // AdmobRewardLoadCallback with id 0, which stores the ad and its load time.
        RewardedAd.load(
                activity,
                alRewardAd.adUintId,
                new AdRequest.Builder().build(),
                new AdmobRewardLoadCallback(this, 0)
        );
    }

    @Override
    public final void show(Activity activity, RewardAdListener rewardAdListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        RewardedAd rewardedAd1 = rewardedAd;
        if (rewardedAd1 != null) {
            rewardedAd1.setFullScreenContentCallback(new AdmobRewardedShowCallback(rewardAdListener, this));
        }

        if (rewardedAd != null) {
            // The granted rewardItem is ignored; earning is reported through the static
            // RewardAdListener.onUserEarnedReward, not through the passed instance.
            rewardedAd.show(activity, rewardItem -> RewardAdListener.onUserEarnedReward());
        }
    }

    // A loaded ad is treated as stale after one hour.
    @Override
    public final boolean isAdInvalidated() {
        // Example: an ad loaded at time T is still valid at T+3,599,999 ms and invalid from
        // T+3,600,000 ms on.
        return (System.currentTimeMillis() - adLoadedTimeStamp) >= 3600000L;
    }
}
