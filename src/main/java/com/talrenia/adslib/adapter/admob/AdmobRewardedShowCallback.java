package com.talrenia.adslib.adapter.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.talrenia.adslib.adapter.admob.AdmobRewardAdAdapter;
import com.talrenia.adslib.repo.RewardAdListener;

/**
 * The AdMob rewarded show callback: events go to the adapter's listener, and the close, or a
 * failed show, also to the reward listener of the show.
 */
public final class AdmobRewardedShowCallback extends FullScreenContentCallback {
    public final RewardAdListener rewardAdListener;
    public final AdmobRewardAdAdapter adapter;

    public AdmobRewardedShowCallback(RewardAdListener rewardAdListener, AdmobRewardAdAdapter adapter) {
        this.rewardAdListener = rewardAdListener;
        this.adapter = adapter;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        adapter.listener.onAdShowed();
    }

    @Override
    public final void onAdClicked() {
        adapter.listener.onAdClicked();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        adapter.listener.onAdClosed();
        rewardAdListener.onRewardedAdClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        adapter.listener.onAdClosed();
        rewardAdListener.onRewardedAdClosed();
    }
}
