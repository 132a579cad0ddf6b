package com.dallalin.secvpn.utils

import android.app.Activity
import com.talrenia.adslib.AdLimiter
import com.dallalin.secvpn.core.AppCore
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.Logger
import com.talrenia.adslib.AdRepository

/**
 * The app's global state: the analytics instance, the start-up flags and the time the
 * Application was created.
 */
object Global {
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null
    @JvmField
    var bInitialize = false
    @JvmField
    var isInitialized = false
    @JvmField
    var appCreateTimestamp = 0L

    /**
     * The ad policy at a scene: while ads are not initialised, are capped for the day or have none
     * ready, the callback runs at once; otherwise the best full-screen ad shows and the callback
     * runs after it closes. The ads are those HomeActivity preloads: tag "v" while the VPN is
     * connected and one is ready, else "n".
     */
    @JvmStatic
    fun showFullAdInScene(scene: String, activity: Activity, callback: (() -> Unit)?) {
        val tag = if (AppCore.isVpnConnected() && AdRepository.hasFullAd("v")) "v" else "n"
        if (!bInitialize || AdLimiter.isInterstitialAdLimit() || AdLimiter.isRewardAdLimit() || !AdRepository.hasFullAd(tag)) {
            Logger.d("AdPolicy showFullAdInScene $scene: no ad to show, continue")
            callback?.invoke()
            return
        }
        AdRepository.showFullAd(activity, scene, tag, callback)
    }
}
