package com.dallalin.secvpn.utils

import com.google.firebase.analytics.FirebaseAnalytics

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
}
