// Stand-in for Firebase Analytics: keeps the user id and logged events in memory (there is no
// analytics service here); user properties and everything else are sent nowhere.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    var userId: String? = null
        private set
    val events = ArrayList<Pair<String, Bundle?>>()

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    /** The screens' reports, kept like events under "screen_view". */
    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        events.add("screen_view" to Bundle().apply { putString("screen_name", screenName) })
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
