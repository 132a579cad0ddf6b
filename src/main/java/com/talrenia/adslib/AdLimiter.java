package com.talrenia.adslib;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's daily ad limiter. The show and click counters live in the "ad_limitor" preferences,
 * which SecVpnApp sets along with the six daily maximums; checkLogs clears the counters once a new
 * day starts.
 */
public final class AdLimiter {
    public static long maxInterstitialShowCount = 100;
    public static long maxInterstitialClickCount = 10;
    public static long maxNativeShowCount = 100;
    public static long maxNativeClickCount = 10;
    public static long maxRewardShowCount = 100;
    public static long maxRewardClickCount = 10;
    public static SharedPreferences sharedPreferences;

    private static final String[] COUNTERS = {
            "ad_limit_interstital_show_count", "ad_limit_interstital_click_count",
            "ad_limit_native_show_count", "ad_limit_native_click_count",
            "ad_limit_reward_show_count", "ad_limit_reward_click_count"};

    /**
     * Clears every counter when the day stored under "ad_limit_day" is not today, then stores
     * today.
     */
    public static void checkLogs() {
        SharedPreferences prefs = sharedPreferences;
        if (prefs == null) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString("ad_limit_day", null))) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : COUNTERS) {
            editor.remove(key);
        }
        editor.putString("ad_limit_day", today).apply();
    }

    public static boolean isInterstitialAdLimit() {
        return isLimit("ad_limit_interstital", maxInterstitialShowCount, maxInterstitialClickCount);
    }

    public static boolean isRewardAdLimit() {
        return isLimit("ad_limit_reward", maxRewardShowCount, maxRewardClickCount);
    }

    public static boolean isNativeAdLimit() {
        return isLimit("ad_limit_native", maxNativeShowCount, maxNativeClickCount);
    }

    private static boolean isLimit(String prefix, long maxShowCount, long maxClickCount) {
        checkLogs();
        SharedPreferences prefs = sharedPreferences;
        if (prefs == null) {
            return false;
        }
        return prefs.getLong(prefix + "_show_count", 0L) >= maxShowCount
                || prefs.getLong(prefix + "_click_count", 0L) >= maxClickCount;
    }

    /**
     * Adds one to a counter, as RewardAdRepo and RewardAdListener do for theirs.
     */
    public static void count(String key) {
        SharedPreferences prefs = sharedPreferences;
        if (prefs != null) {
            prefs.edit().putLong(key, prefs.getLong(key, 0L) + 1).apply();
        }
    }
}
