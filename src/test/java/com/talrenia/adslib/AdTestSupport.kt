package com.talrenia.adslib

import android.app.Activity
import android.content.Context
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Empties the pools and the daily counters, and sets the caps and preferences as SecVpnApp does. */
fun resetAds() {
    val app = RuntimeEnvironment.getApplication()
    AdLimiter.sharedPreferences = app.getSharedPreferences("ad_limitor", Context.MODE_PRIVATE)
    AdLimiter.sharedPreferences.edit().clear().commit()
    AdLimiter.maxInterstitialShowCount = 100
    AdLimiter.maxRewardShowCount = 100
    AdLimiter.maxNativeShowCount = 100
    AdLimiter.maxInterstitialClickCount = 10
    AdLimiter.maxRewardClickCount = 10
    AdLimiter.maxNativeClickCount = 10
    AdLimiter.checkLogs()
    AdRepository.interstitialAdRepo.rewardAds.clear()
    AdRepository.rewardAdRepo.rewardAds.clear()
    AdRepository.nativeAdRepo.nativeAds.clear()
}

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** A Remote Config ad list; each unit is "platform:id:ecpm:tag". */
fun adList(vararg units: String): String = units.joinToString(",", "{\"version\":\"1\",\"items\":[", "]}") {
    val (platform, id, ecpm, tag) = it.split(":")
    "{\"platform\":\"$platform\",\"type\":\"t\",\"id\":\"$id\",\"ecpm\":$ecpm,\"tag\":\"$tag\"}"
}

/** Lets the stand-in SDKs report their loads. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun count(key: String) = AdLimiter.sharedPreferences.getLong(key, 0)
