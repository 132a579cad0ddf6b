/*
 * Application entry point that, on creation, loads daily ad show and click caps from remote config
 * into AdLimiter, gives it a private preferences file and runs its log check, then initializes the
 * ad repository with unit ids from remote config. It then records the creation time and launches a
 * main-thread coroutine that reads the WebView user agent and logs it to analytics in fixed-size
 * chunks.
 */
package com.dallalin.secvpn

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.webkit.WebView

import com.talrenia.adslib.AdLimiter

import com.talrenia.adslib.AdRepository
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.data.DataRepository
import com.dallalin.secvpn.data.network.WebDataSource
import com.dallalin.secvpn.data.network.retrofit.ServerFunctionsImpl
import com.dallalin.secvpn.utils.Utils
import com.orhanobut.logger.Logger

import com.dallalin.secvpn.utils.Global

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SecVpnApp : Application() {
    val executors = BackgroundScope(8)
    /**
     * Each read calls DataRepository.getInstance again, passing this app's background scope and a
     * web data source for a single host.
     */
    val repository: DataRepository
        get() = DataRepository.getInstance(this, executors.scope,
                WebDataSource.getInstance(ServerFunctionsImpl.getInstance(listOf("vpnservice.example"))))

    companion object {
        // Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
        lateinit var app: Application
    }


    override fun onCreate() {
        super.onCreate()
        app = this
        Logger.d("Application::onCreate  ${Utils.genUUID()}")
        // Without remote config the caps fall back to 100 shows and 10 clicks; the three show caps
        // all read one key, as do the three click caps.
        val maxInterstitialShowCountPerDay = RemoteConfig.firebaseRemoteConfig?.getLong("max_show_ad_times_per_day") ?: 100
        val maxInterstitialClickCountPerDay= RemoteConfig.firebaseRemoteConfig?.getLong("max_click_ad_times_per_day") ?: 10
        val maxNativeShowCountPerDay = RemoteConfig.firebaseRemoteConfig?.getLong("max_show_ad_times_per_day") ?: 100
        val maxNativeClickCountPerDay= RemoteConfig.firebaseRemoteConfig?.getLong("max_click_ad_times_per_day") ?: 10
        val maxRewardShowCountPerDay= RemoteConfig.firebaseRemoteConfig?.getLong("max_show_ad_times_per_day") ?: 100
        val maxRewardClickCountPerDay= RemoteConfig.firebaseRemoteConfig?.getLong("max_click_ad_times_per_day") ?: 10
        AdLimiter.maxInterstitialShowCount = maxInterstitialShowCountPerDay
        AdLimiter.maxInterstitialClickCount = maxInterstitialClickCountPerDay
        AdLimiter.maxNativeShowCount = maxNativeShowCountPerDay
        AdLimiter.maxNativeClickCount = maxNativeClickCountPerDay
        AdLimiter.maxRewardShowCount = maxRewardShowCountPerDay
        AdLimiter.maxRewardClickCount = maxRewardClickCountPerDay
        AdLimiter.sharedPreferences =
                getSharedPreferences("ad_limitor",
                                Context.MODE_PRIVATE)
        AdLimiter.checkLogs()

        AdRepository.initializeInApplicationContext(this)
        Logger.d("AdPolicy AdPolicy::doInitialize")
        Global.bInitialize = true

        // A missing remote config yields an empty ad unit id.
        AdRepository.initializeInterstitialAds(
            RemoteConfig.firebaseRemoteConfig?.getString("interstitial_ads_60066") ?: "",
            null)
        AdRepository.initializeRewardAds(
            RemoteConfig.firebaseRemoteConfig?.getString("reward_ads_60066") ?: "",
            null)
        AdRepository.initializeNativeAds(
            RemoteConfig.firebaseRemoteConfig?.getString("native_ads_60066") ?: "")


        Global.appCreateTimestamp = System.currentTimeMillis()
        GlobalScope.launch(Dispatchers.Main) {
            // Dispatchers.Main is used because a WebView has to be created on the UI thread.
            val ua = WebView(this@SecVpnApp).getSettings().getUserAgentString()
            Logger.d("ua: $ua")
            val bundle = Bundle()
            var chunkCount = 0
            // Split the user agent into 90-character parameters, then pad the keys up to 16
            var start = 0
            // For a 200-character agent this writes 90 characters each to ua_0 and ua_1 and the
            // last 20 to ua_2, leaving chunkCount at 3.
            while (start < ua.length) {
                val end = start + 90
                bundle.putString("ua_${chunkCount}", ua.substring(start, Math.min(end, ua.length)))
                chunkCount++
                start = end
            }
            // Continuing the example, ua_3 through ua_15 get empty strings, so the event carries
            // sixteen ua keys.
            for (i in chunkCount until 16) {
                bundle.putString("ua_${i}", "")
            }
            // Nothing is logged when firebaseAnalytics is null.
            Global.firebaseAnalytics?.logEvent("ua", bundle)
        }
    }
}
