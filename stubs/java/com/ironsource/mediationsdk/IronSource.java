/* Stand-in for the IronSource (LevelPlay) SDK: its static API. Loads report ready later on the main thread; a show reports opened (and the reward) then closed to the listener set last. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The app key is ignored, no network is used, and completion is reported before init returns.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        initialized = true;
        listener.onInitializationComplete();
    }

    /**
     * Empty in this stub, as is onResume; the real SDK uses these calls to follow the activity's
     * lifecycle.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * A load always succeeds here, so onAdLoadFailed is never called; readiness is one static
     * flag, not kept per placement.
     */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onAdReady(new AdInfo());
            }
        });
    }

    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            if (listener != null) {
                listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            }
            return;
        }
        interstitialReady = false;
        if (listener != null) {
            listener.onAdOpened(new AdInfo());
            listener.onAdShowSucceeded(new AdInfo());
            listener.onAdClosed(new AdInfo());
        }
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Like loadInterstitial, this always succeeds, so onAdUnavailable is never called.
     */
    public static void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedVideoAvailable = true;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onAdAvailable(new AdInfo());
            }
        });
    }

    public static void showRewardedVideo() {
        LevelPlayRewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            if (listener != null) {
                listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            }
            return;
        }
        rewardedVideoAvailable = false;
        if (listener != null) {
            listener.onAdOpened(new AdInfo());
            listener.onAdRewarded(new Placement(), new AdInfo());
            listener.onAdClosed(new AdInfo());
        }
    }
}
