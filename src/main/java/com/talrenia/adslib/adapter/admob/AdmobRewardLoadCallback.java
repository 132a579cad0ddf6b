/*
 * Routes AdMob rewarded-ad load results into the owner object. For kind 0 the owner is cast to
 * AdmobRewardAdAdapter, and its stored ad, load time and listener are updated. Other kinds fall
 * through to the base class behaviour.
 */
package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

// Shared load callback; kind selects which owner it serves.
public final class AdmobRewardLoadCallback extends RewardedAdLoadCallback {
    public final int kind;
    /**
     * Held as Object and cast per kind, so an owner that does not match its kind fails with
     * ClassCastException only when a result arrives.
     */
    public final Object owner;

    public AdmobRewardLoadCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Object owner = this.owner;
        // Id 0 serves AdmobRewardAdAdapter. Any other id only calls super here.
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                AdmobRewardAdAdapter adapter = (AdmobRewardAdAdapter) owner;
                // Clearing the ad on failure makes a later show a no-op instead of playing an
                // earlier ad. The fixed code -2 is passed whatever code loadAdError carries.
                adapter.rewardedAd = null;
                adapter.listener.onAdFetchFailed(-2);
                return;
            }
            default:
                super.onAdFailedToLoad(loadAdError);
                return;
        }
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public void onAdLoaded(RewardedAd rewardedAd) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(rewardedAd, "p0");
                AdmobRewardAdAdapter adapter = (AdmobRewardAdAdapter) owner;
                // The ad and the timestamp are stored before the listener is notified, so a
                // listener that checks staleness or shows at once sees the new ad.
                adapter.rewardedAd = rewardedAd;
                // The time is taken when the load completes, not when it was requested, so the
                // one-hour validity counts from here.
                adapter.adLoadedTimeStamp = System.currentTimeMillis();
                adapter.listener.onAdFetchSucceeded();
                return;
            }
            default:
                super.onAdLoaded(rewardedAd);
                return;
        }
    }
}
