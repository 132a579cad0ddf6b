/*
 * Receives MAX rewarded-ad callbacks and relays them to a PangleRewardedAdAdapter used with kind
 * 1. Load, display and click events go to the adapter's ALBaseAdListener. Close and reward events
 * go to the RewardAdListener that the adapter's show stored in mPAGRewardedAd. A hidden ad and a
 * failed display are handled the same way, each giving one onAdClosed, and the video started and
 * completed callbacks do nothing.
 */
package com.talrenia.adslib.adapter.max;

import com.talrenia.adslib.adapter.pangle.PangleRewardedAdAdapter;
import com.talrenia.adslib.repo.RewardAdListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.orhanobut.logger.Logger;

public final class MaxApplovinRewardedAdListener implements MaxRewardedAdListener {

    public final PangleRewardedAdAdapter adapter;

    public MaxApplovinRewardedAdListener(PangleRewardedAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        this.adapter.getAlAdListener().onAdFetchSucceeded();
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        PangleRewardedAdAdapter adapter = this.adapter;
        StringBuilder sb = new StringBuilder();
        Logger.d(sb.append(adapter.TAG).append(" onAdLoadFailed ").append(str).append(' ')
                .append(maxError == null ? null : maxError.getMessage()).toString());
        // A null MaxError gives a null code instead of an exception, and the message part of the
        // log line then reads null.
        adapter.getAlAdListener().onAdFetchFailed(maxError == null ? null : Integer.valueOf(maxError.getCode()));
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        PangleRewardedAdAdapter adapter = this.adapter;
        StringBuilder sb = new StringBuilder();
        Logger.d(sb.append(adapter.TAG).append(" onAdDisplayFailed ").append(adapter.alRewardAd.adUintId)
                .append(' ').append(maxError == null ? null : maxError.getMessage()).toString());
        // A display failure is reported to both listeners as a close, the same sequence as
        // onAdHidden.
        adapter.getAlAdListener().onAdClosed();
        // mPAGRewardedAd holds the reward listener only after show has run, so before that the
        // reward-listener call is skipped.
        RewardAdListener rewardListener = (RewardAdListener) adapter.mPAGRewardedAd;
        if (rewardListener != null) {
            rewardListener.onRewardedAdClosed();
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        this.adapter.getAlAdListener().onAdShowed();
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        PangleRewardedAdAdapter adapter = this.adapter;
        adapter.getAlAdListener().onAdClosed();
        RewardAdListener rewardListener = (RewardAdListener) adapter.mPAGRewardedAd;
        if (rewardListener != null) {
            rewardListener.onRewardedAdClosed();
        }
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        this.adapter.getAlAdListener().onAdClicked();
    }

    @Override
    public final void onRewardedVideoStarted(MaxAd maxAd) {
    }

    @Override
    public final void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // The reward call happens only when a listener has been stored. The MaxReward amount is
        // not passed on.
        RewardAdListener rewardListener = (RewardAdListener) this.adapter.mPAGRewardedAd;
        if (rewardListener != null) {
            RewardAdListener.onUserEarnedReward();
        }
    }
}
