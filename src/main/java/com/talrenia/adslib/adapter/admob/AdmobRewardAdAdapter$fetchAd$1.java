package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

// Shared load callback; $r8$classId selects which owner (held in this$0) it serves.
public final class AdmobRewardAdAdapter$fetchAd$1 extends RewardedAdLoadCallback {
    public final int $r8$classId;
    public final Object this$0;

    public AdmobRewardAdAdapter$fetchAd$1(Object owner, int classId) {
        this.$r8$classId = classId;
        this.this$0 = owner;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public void onAdFailedToLoad(LoadAdError p0) {
        Object owner = this.this$0;
        // Id 0 serves AdmobRewardAdAdapter. Any other id only calls super here.
        switch (this.$r8$classId) {
            case 0: {
                Intrinsics.checkNotNullParameter(p0, "p0");
                AdmobRewardAdAdapter adapter = (AdmobRewardAdAdapter) owner;
                // Clearing the ad here keeps show() from displaying an ad left over from an
                // earlier load.
                adapter.rewardedAd = null;
                // A fixed -2 is reported, not the SDK's error code.
                adapter.listener.onAdFetchFailed(-2);
                return;
            }
            default:
                super.onAdFailedToLoad(p0);
                return;
        }
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public void onAdLoaded(RewardedAd p0) {
        Object owner = this.this$0;
        switch (this.$r8$classId) {
            case 0: {
                Intrinsics.checkNotNullParameter(p0, "p0");
                AdmobRewardAdAdapter adapter = (AdmobRewardAdAdapter) owner;
                adapter.rewardedAd = p0;
                // The load time is set here, so the one-hour limit in isAdInvalidated counts from
                // this load.
                adapter.adLoadedTimeStamp = System.currentTimeMillis();
                adapter.listener.onAdFetchSucceeded();
                return;
            }
            default:
                super.onAdLoaded(p0);
                return;
        }
    }
}
