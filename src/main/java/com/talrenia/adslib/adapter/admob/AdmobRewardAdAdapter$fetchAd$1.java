package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAdListener;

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
        // Id 0 serves AdmobRewardAdAdapter, 3 the v2000 ScarRewardedAdListener, and 4 the v2100
        // one. Any other id only calls super here.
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
            case 3:
                super.onAdFailedToLoad(p0);
                ((ScarRewardedAdListener) owner)._adListenerWrapper.onAdFailedToLoad(p0.getCode(), p0.toString());
                return;
            case 4:
                super.onAdFailedToLoad(p0);
                ((com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAdListener) owner)._adListenerWrapper
                        .onAdFailedToLoad(p0.getCode(), p0.toString());
                return;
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
            case 3: {
                super.onAdLoaded(p0);
                ScarRewardedAdListener scarListener = (ScarRewardedAdListener) owner;
                scarListener._adListenerWrapper.onAdLoaded();
                // The content callback is set before the ad is stored in _scarRewardedAd and
                // before _loadListener is notified.
                p0.setFullScreenContentCallback(scarListener._fullScreenContentCallback);
                scarListener._scarRewardedAd._adObj = p0;
                IScarLoadListener loadListener = scarListener._loadListener;
                // _loadListener may be null, and then only _adListenerWrapper learns of the load.
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
                return;
            }
            // This also covers id 4 and any other id not matched above, so such an owner must be
            // the v2100 ScarRewardedAdListener.
            default: {
                super.onAdLoaded(p0);
                com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAdListener scarListener =
                        (com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAdListener) owner;
                scarListener._adListenerWrapper.onAdLoaded();
                p0.setFullScreenContentCallback(scarListener._fullScreenContentCallback);
                scarListener._scarRewardedAd._adObj = p0;
                IScarLoadListener loadListener = scarListener._loadListener;
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
                return;
            }
        }
    }
}
