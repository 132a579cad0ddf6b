/*
 * Sets up Firebase, Remote Config, the VPN library and analytics user properties once the identity
 * and logger initializers have run. It then resets the stored VPN server selection and starts
 * tracking connectivity. The Remote Config settings and fetch calls are asynchronous and are not
 * awaited, so rc_version reflects whatever values are active at that moment. Global.isInitialized
 * lets the analytics block run once per process. Network state is written synchronously into
 * NetworkMonitor.isOnline before the callback is registered, so observers get a value at once.
 */
package com.dallalin.secvpn.init

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.startup.Initializer
import com.talrenia.vpnlib.VpnlibCore
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.core.ClientIpInfoObj
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.network.NetworkMonitor
import com.dallalin.secvpn.network.NetworkMonitorCallback
import com.dallalin.secvpn.utils.Global
import com.dallalin.secvpn.utils.sharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.orhanobut.logger.Logger
import java.util.Locale
import kotlin.random.Random
import com.talrenia.vpnlib.data.VpnSpSetting

class CoreInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // App Startup runs these two first, so the shared preferences read below have already been
        // assigned by AppInitializer.
        return mutableListOf(AppInitializer::class.java, SecLoggerInitializer::class.java)
    }
    private fun initialize(context: Context) {
        Log.d("SecVpn", " Initialize: CoreInitializer create")
        val appContext = context.applicationContext
        FirebaseApp.initializeApp(appContext)
        Logger.v("fetchIntervalSeconds = 14400")
        RemoteConfig.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // in-app defaults from the bundled XML resource
        RemoteConfig.firebaseRemoteConfig?.setDefaultsAsync(2132213762)
        RemoteConfig.firebaseRemoteConfig?.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(14400L)
                .build()
        )
        // A fetch is started only while the flag reports no successful fetch. The completion
        // listener is empty, so the outcome is not handled here.
        if (!RemoteConfig.isRemoteConfigFetchOk) {
            RemoteConfig.firebaseRemoteConfig?.fetchAndActivate()?.addOnCompleteListener { }
        }
        // VpnlibCore must be initialized before its aid, networkType, icc and mcc are copied into
        // AppCore.
        VpnlibCore.initialize(appContext)
        AppCore.aid = VpnlibCore.aid
        AppCore.networkType = VpnlibCore.networkType
        AppCore.icc = VpnlibCore.icc
        AppCore.mcc = VpnlibCore.mcc
        if (!Global.isInitialized) {
            Global.firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
            Global.firebaseAnalytics?.setUserId(AppCore.aid)
            Global.firebaseAnalytics?.setUserProperty("mcc", AppCore.mcc)
            Global.firebaseAnalytics?.setUserProperty("icc", AppCore.icc)
            Global.firebaseAnalytics?.setUserProperty("nt", AppCore.networkType)
            Global.firebaseAnalytics?.setUserProperty("pkg", appContext.packageName)
            Global.firebaseAnalytics?.setUserProperty("mid", AppCore.aid)
            Global.firebaseAnalytics?.setUserProperty(
                "rc_version",
                "${RemoteConfig.firebaseRemoteConfig?.getLong("rc_version") ?: 0}"
            )
            Global.firebaseAnalytics?.setUserProperty("country_code", Locale.getDefault().country)
            Global.firebaseAnalytics?.setUserProperty("language_code", Locale.getDefault().language)
            Global.firebaseAnalytics?.setUserProperty("is_ad_strict", "0")
            Global.firebaseAnalytics?.setUserProperty("version_code", "60077")

            Global.firebaseAnalytics?.let { analytics ->
                // random bucket in 0..99, stored on first use; -1 marks none stored yet
                var mediaAttrRate = sharedPreferences()?.getInt("media_attr_rate", -1) ?: -1
                // A number is drawn on every run but used only when none is stored. For example,
                // if the first run draws 42 and stores it, later runs report 42 whatever they
                // draw.
                val random = Random.nextInt(0, 100)
                if (mediaAttrRate == -1) {
                    sharedPreferences()?.edit()?.let {
                        it.putInt("media_attr_rate", random)
                        it.apply()
                    }
                    mediaAttrRate = random
                }
                analytics.setUserProperty("attr_rate", "$mediaAttrRate")
            }
            Logger.d("firebaseAnalytics? initialize")
            Global.isInitialized = true
            // An empty observeForever keeps this LiveData active for the life of the process, so
            // it stays active even with no UI observers.
            ClientIpInfoObj.clientIpInfoLiveData.observeForever { }
        } else {
            Logger.d("reporter already initalize.")
        }
        VpnSpSetting.sharedPreferences?.edit()?.apply {
            // Each start clears the selected server and sets the country back to "all", so no
            // earlier choice survives a restart.
            putString("selected_vpn_server","")
            apply()
        }
        VpnSpSetting.sharedPreferences?.edit()?.apply {
            putString("selected_vpn_country","all")
            apply()
        }
        // setValue runs synchronously here. NetworkMonitorCallback uses postValue because its
        // callbacks run off the main thread.
        NetworkMonitor.isOnline.value = getInitialNetworkState(appContext)
        registryNetworkCallback(appContext, NetworkMonitorCallback())
        // This empty observer keeps the VPN statistics LiveData active in the same way.
        VpnlibCore.getVpnStatisticLiveData().observeForever { }
    }

    // assumes online if the state cannot be read
    private fun getInitialNetworkState(context: Context): Boolean {
        var isOnline = true
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23 up, the device counts as online only if the active network has a Wi-Fi,
            // cellular, Ethernet or VPN transport. For example, no active network, or capabilities
            // that cannot be read, gives false.
            isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = manager.activeNetwork
                val capabilities = activeNetwork?.let { manager.getNetworkCapabilities(it) }
                capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
            } else {
                // Older APIs use NetworkInfo, and having no active network gives false.
                manager.activeNetworkInfo?.isConnected ?: false
            }
        } catch (e: Throwable) {
        }
        return isOnline
    }

    private fun registryNetworkCallback(context: Context, callback: ConnectivityManager.NetworkCallback) {
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // From API 24 the callback follows the system default network. Older versions register
            // a default-built NetworkRequest. A null manager or a thrown error skips registration,
            // leaving isOnline at its initial value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager?.registerDefaultNetworkCallback(callback)
            } else {
                manager?.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
            }
        } catch (e: Throwable) {
        }
    }
}
