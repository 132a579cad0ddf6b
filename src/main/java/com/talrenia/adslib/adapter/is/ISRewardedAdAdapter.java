/*
 * Drives IronSource's process-wide rewarded video through the generic reward adapter interface,
 * using a different listener at each stage. fetchAd reports an available video at once or starts a
 * load, then installs a listener that maps availability, clicks, opens and closes onto the shared
 * ALBaseAdListener. show installs a second listener that replaces the first, sends reward, close
 * and show failure to the caller's RewardAdListener, and then asks IronSource to play the video.
 * After show, fetch-stage events such as onAdUnavailable no longer reach alAdListener until
 * fetchAd runs again.
 */
package com.talrenia.adslib.adapter.is;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;
import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class ISRewardedAdAdapter extends ALRewardAdAdapter {
    public final ALBaseAdListener alAdListener;
    public final ALRewardAd alRewardAd;

    public ISRewardedAdAdapter(ALRewardAd alRewardAd, ALAdListener alAdListener) {
        super(alRewardAd, alAdListener);
        Intrinsics.checkNotNullParameter(alRewardAd, "alRewardAd");
        this.alRewardAd = alRewardAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public final boolean isAdInvalidated() {
        // Always false; availability lives in IronSource's static state.
        return false;
    }

    @Override
    public final void fetchAd(Activity activity, FetchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // With a video already available, success is reported immediately and no load is
        // requested; otherwise onAdAvailable or onAdUnavailable reports the result later.
        if (!IronSource.isRewardedVideoAvailable()) {
            IronSource.loadRewardedVideo();
        } else {
            this.alAdListener.onAdFetchSucceeded();
        }
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public final void onAdClicked(Placement placement, AdInfo adInfo) {
                alAdListener.onAdClicked();
            }

            @Override
            public final void onAdRewarded(Placement placement, AdInfo adInfo) {
            }

            @Override
            public final void onAdAvailable(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                ISRewardedAdAdapter adapter = ISRewardedAdAdapter.this;
                adapter.alAdListener.onAdFetchSucceeded();
                Logger.d("ISRewardedAdAdapter onAdReady " + adapter.alRewardAd);
            }

            @Override
            public final void onAdClosed(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                alAdListener.onAdClosed();
            }

            @Override
            public final void onAdOpened(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                alAdListener.onAdShowed();
            }

            @Override
            public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(ironSourceError, "error");
                // A failed show during the fetch stage is not forwarded to any listener.
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
            }

            @Override
            public final void onAdUnavailable() {
                ISRewardedAdAdapter adapter = ISRewardedAdAdapter.this;
                // Unavailability reaches the listener as code -1, with no IronSource details.
                adapter.alAdListener.onAdFetchFailed(-1);
                Logger.d("ISRewardedAdAdapter onAdUnavailable " + adapter.alRewardAd);
            }
        });
    }

    @Override
    public final void show(final Activity activity, final RewardAdListener rewardAdListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // This replaces the fetch-stage listener, so clicks and opens are no longer reported to
        // alAdListener while this one is active.
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public final void onAdClicked(Placement placement, AdInfo adInfo) {
            }

            @Override
            public final void onAdRewarded(Placement placement, AdInfo adInfo) {
                // The reward goes only to the caller's listener; alAdListener is not told about
                // rewards.
                rewardAdListener.onUserEarnedReward();
            }

            @Override
            public final void onAdAvailable(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                // Availability during show is only logged, so a video loading now does not report
                // a fetch success.
                Logger.d("ISRewardedAdAdapter onAdReady " + alRewardAd);
            }

            // Close goes to alAdListener and then to rewardAdListener while this show is active.
            @Override
            public final void onAdClosed(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                alAdListener.onAdClosed();
                rewardAdListener.onRewardedAdClosed();
            }

            @Override
            public final void onAdOpened(AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
            }

            @Override
            public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Intrinsics.checkNotNullParameter(ironSourceError, "error");
                Intrinsics.checkNotNullParameter(adInfo, "adInfo");
                ironSourceError.getErrorCode();
                // A failed show is reported as a close; errors from the callback are ignored.
                try {
                    // onAdClose may be null, and then nothing is called; unlike a normal close,
                    // alAdListener hears nothing here.
                    Function0 onAdClose = rewardAdListener.onAdClose;
                    if (onAdClose != null) {
                        onAdClose.invoke();
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public final void onAdUnavailable() {
                Logger.d("ISRewardedAdAdapter onAdUnavailable " + alRewardAd);
            }
        });
        // The listener must be set before this call so that every event of this showing goes to
        // rewardAdListener.
        IronSource.showRewardedVideo();
    }
}
