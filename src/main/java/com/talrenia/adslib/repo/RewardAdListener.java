/*
 * Bridges rewarded-ad events to the caller and to a persisted counter: an instance wraps an
 * optional close callback that runs when the ad closes, and a static method raises a reward
 * counter kept in the preferences that AdLimiter holds.
 */
package com.talrenia.adslib.repo;

import android.content.SharedPreferences;

import com.talrenia.adslib.AdLimiter;

import kotlin.jvm.functions.Function0;

public final class RewardAdListener {
    public final Function0 onAdClose;

    public RewardAdListener(Function0 onAdClose) {
        this.onAdClose = onAdClose;
    }

    public final void onRewardedAdClosed() {
        try {
            // A null callback is allowed; closing then does nothing.
            if (this.onAdClose != null) {
                this.onAdClose.invoke();
            }
        } catch (Throwable th) {
            // errors from the close callback are ignored
        }
    }

    public static void onUserEarnedReward() {
        SharedPreferences sharedPreferences = AdLimiter.sharedPreferences;
        // With no preferences the count is neither read nor stored.
        long rewardCount = sharedPreferences != null ? sharedPreferences.getLong("ad_limit_reward_click_count", 0L) : 0L;
        SharedPreferences sharedPreferences2 = AdLimiter.sharedPreferences;
        if (sharedPreferences2 != null) {
            SharedPreferences.Editor editor = sharedPreferences2.edit();
            editor.putLong("ad_limit_reward_click_count", rewardCount + 1);
            editor.apply();
        }
    }
}
