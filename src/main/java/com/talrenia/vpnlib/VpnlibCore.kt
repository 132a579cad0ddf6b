/*
 * Holds the process-wide state of the VPN library and is the app's entry point for it. initialize
 * must run first: it stores the Context, opens the "vpnlib" and "dns" preference files, gathers
 * device and app properties, loads DNS settings, and starts MainRepo and the quality tester.
 * Later, connect, disconnect and bypass calls only send Intents with action strings to
 * NgVpnService. The state queries read the current value of vpnStatisticLiveData. The server lists
 * are the same LiveData instances MainRepo owns, so repository updates reach observers here
 * directly.
 */
package com.talrenia.vpnlib

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.talrenia.vpnlib.base.DefaultForbidPackages
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.bg.DnsSetting
import com.talrenia.vpnlib.ext.asHexLower
import com.talrenia.vpnlib.ngvpn.NgVpnService
import com.talrenia.vpnlib.ngvpn.QulityTestor
import com.talrenia.vpnlib.repo.MainRepo
import com.dallalin.secvpn.R
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.util.Random
import java.util.TimeZone
import com.talrenia.vpnlib.data.VpnSpSetting
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Lint flags Context references held in static fields; the suppression is needed because this
 * singleton keeps one in appContext.
 */
@SuppressLint("StaticFieldLeak")
object VpnlibCore {
    const val platform = "android"
    /** A system property that, when set, is the base URL of every backend and DNS-over-HTTPS call. */
    const val backendUrlProperty = "vpnlib.backend.url"
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException, and the
     * Intent-based calls take their own Context instead.
     */
    lateinit var appContext: Context
    /**
     * Filled by setupProperties from the "aid" key in the "vpnlib" preferences, so it stays empty
     * until initialize has run.
     */
    var aid = ""
    var packageName = ""
    var appName = ""
    var countryCode = ""
    var timezone = ""
    var language = ""
    var screenSize = ""
    var appVersion = ""
    var appBundleName = ""
    /**
     * Keeps "unknown" only until initialize; after that it is a category such as "wifi" or "4g",
     * or empty when no category applies.
     */
    var networkType = "unknown"
    /**
     * SIM country ISO code, or empty when the telephony lookup fails or returns null.
     */
    var icc = ""
    /**
     * Holds the whole value of TelephonyManager.networkOperator, which Android defines as MCC
     * followed by MNC, not the MCC alone.
     */
    var mcc = ""
    private val vpnServerInfoByCountryLiveData: MutableLiveData<ArrayList<VpnAvailableCountry>>
    private val vpnServerListLiveData: MutableLiveData<ArrayList<VpnServer>>
    private val vpnStatisticLiveData: MutableLiveData<VpnStatistics>
    private val vpnErrorLiveData: MutableLiveData<String>
    val defaultForbidPackages: HashSet<String>
    var filterStatisticsJsongString: String = ""
    val qualityTestor = QulityTestor()

    init {
        // These two are MainRepo's own LiveData objects, not copies, so values the repository
        // posts are what callers of the getters observe.
        vpnServerListLiveData = MainRepo.vpnServerListLiveData
        vpnServerInfoByCountryLiveData = MainRepo.vpnServerInfoByCountryLiveData
        // Starts with a default VpnStatistics, so value is non-null unless something later posts
        // null.
        vpnStatisticLiveData = MutableLiveData<VpnStatistics>(VpnStatistics())
        vpnErrorLiveData = MutableLiveData<String>()
        // Refers to the same set as DefaultForbidPackages.forbidNames, so changes through either
        // name are visible through both.
        defaultForbidPackages = DefaultForbidPackages.forbidNames
    }

    fun getVpnStatisticLiveData(): MutableLiveData<VpnStatistics> {
        return vpnStatisticLiveData
    }

    /**
     * A snapshot at call time that may already be stale when the caller uses it.
     */
    fun getVpnVpnStatistics(): VpnStatistics? {
        return vpnStatisticLiveData.value
    }

    fun getVpnErrorLiveData(): MutableLiveData<String> {
        return vpnErrorLiveData
    }

    fun getVpnServerInfoByCountryLiveData(): MutableLiveData<ArrayList<VpnAvailableCountry>> {
        return vpnServerInfoByCountryLiveData
    }

    fun getVpnServerListLiveData(): MutableLiveData<ArrayList<VpnServer>> {
        return vpnServerListLiveData
    }

    /**
     * Suspends until MainRepo finishes its remote load, so call it from a coroutine and not the
     * main thread.
     */
    suspend fun refreshServers(context: Context) {
        MainRepo.loadServerListFromRemote(context)
    }

    private fun setupProperties(context: Context) {
        appName = context.resources.getString(R.string.app_name)
        packageName = context.packageName
        countryCode = context.resources.configuration.locale.country
        timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        language = context.resources.configuration.locale.language
        screenSize =
            context.resources.displayMetrics.widthPixels.toString() + "*" + context.resources.displayMetrics.heightPixels

        val connectivityContext = context.applicationContext
        val currentNetworkType: String? = if (connectivityContext == null) {
            ""
        } else {
            val activeNetworkInfo =
                (connectivityContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> "wifi"
                    // Known subtypes map directly, for example NETWORK_TYPE_LTE gives "4g".
                    // Unlisted subtypes fall back to the subtype name, so a subtype named "WCDMA"
                    // gives "3g" and anything else gives "unknown".
                    ConnectivityManager.TYPE_MOBILE -> when (activeNetworkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_NR -> "5g"
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> "3g"
                        TelephonyManager.NETWORK_TYPE_LTE -> "4g"
                        else -> {
                            val subtypeName = activeNetworkInfo.subtypeName
                            if (subtypeName.equals("TD-SCDMA", ignoreCase = true)
                                || subtypeName.equals("WCDMA", ignoreCase = true)
                                || subtypeName.equals("CDMA2000", ignoreCase = true)
                            ) {
                                "3g"
                            } else {
                                "unknown"
                            }
                        }
                    }
                    else -> null
                }
            } else {
                null
            }
        }
        networkType = currentNetworkType ?: ""

        // A failing telephony lookup is printed and treated as empty instead of stopping
        // initialization.
        val simCountryIso: String? = try {
            (context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        icc = simCountryIso ?: ""

        val networkOperator: String? = try {
            (context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        mcc = networkOperator ?: ""

        appBundleName = context.packageName
        // getPackageInfo on the app's own package name does not fail, and versionName may be null
        // if the manifest declares none.
        appVersion = context.packageManager.getPackageInfo(appBundleName, 0).versionName

        // reuse the stored id, otherwise persist a freshly generated one
        val randomBytes = ByteArray(8)
        // Eight random bytes become 16 lowercase hex characters. They are used only when no "aid"
        // is stored; otherwise the stored value wins and is written back unchanged, so the id
        // stays stable across launches.
        Random().nextBytes(randomBytes)
        val savedAid = VpnSpSetting.sharedPreferences?.getString("aid", randomBytes.asHexLower)
            ?: randomBytes.asHexLower
        // If the preferences are still null, nothing is stored and a new random id is produced on
        // every launch.
        VpnSpSetting.sharedPreferences?.edit {
            putString("aid", savedAid)
        }
        aid = savedAid
    }

    private fun setupLogger(context: Context) {
    }

    private fun setupSp(context: Context) {
        VpnSpSetting.sharedPreferences =
            context.getSharedPreferences("vpnlib", Context.MODE_PRIVATE)
    }

    /**
     * Always returns true, so the result tells the caller nothing about whether the native library
     * or the DNS settings loaded.
     */
    fun initialize(appContext: Context): Boolean {
        this.appContext = appContext

        setupLogger(appContext)
        // setupSp must run before setupProperties, because the aid lookup and write need
        // VpnSpSetting.sharedPreferences.
        setupSp(appContext)
        setupProperties(appContext)

        // DNS settings live in their own "dns" preference file, separate from the "vpnlib" file
        // opened by setupSp.
        DnsSetting.sharedPreferences = appContext.getSharedPreferences(
            "dns",
            Context.MODE_PRIVATE
        )
        // The same fallback applies when the key is absent and when the preferences object is
        // null.
        DnsSetting.currentForwarderDomain =
            DnsSetting.sharedPreferences?.getString(
                DnsSetting.keyCurrentForwarderDomain,
                "vv66m.com"
            ) ?: "vv66m.com"
        DnsSetting.currentCountryServersString =
            DnsSetting.sharedPreferences?.getString(DnsSetting.keyCurrentCountryServersString, "")
                ?: ""
        // Used both as the default for a missing key and as the replacement when a stored set is
        // empty.
        val defaultDomains: HashSet<String> =
            hashSetOf(
                "dynow-tech.com",
                "giiwifi.com",
                "api.seax1.com",
                "drcdn.rayvpn6.com",
                "api.seca1.com",
                "api.seva1.com",
                "api.usxxtech.com",
            )
        // Entries are added to the existing set, not swapped in, so calling initialize again only
        // merges values. The set from getStringSet is only read, never changed.
        DnsSetting.currentApiDomainSet.run {
            val savingSet = DnsSetting.sharedPreferences?.getStringSet(
                DnsSetting.keyCurrentApiDomainSet,
                defaultDomains
            )
            savingSet?.let {
                if (savingSet.isEmpty()) {
                    addAll(defaultDomains)
                } else {
                    addAll(savingSet)
                }
            }
        }
        Logger.d("DnsSetting init currentForwarderDomain=${DnsSetting.currentForwarderDomain} ")
        Logger.d("DnsSetting init currentApiDomainSet=${DnsSetting.currentApiDomainSet.toArray().joinToString()} ")
        Logger.d("DnsSetting init currentCountryServersString=${DnsSetting.currentCountryServersString} ")

        // Fire-and-forget: MainRepo.initialize and the rest of initialize go ahead without waiting
        // for this background DNS work.
        GlobalScope.launch { DnsSetting.doInBackground() }
        MainRepo.initialize(appContext)

        // The check loads the native library itself, so preload runs only after the library is in
        // memory.
        if (isVpnNativeLibraryAvailable()) {
            qualityTestor.preload()
        }
        return true
    }

    fun isVpnNativeLibraryAvailable(): Boolean {
        // Catching Throwable also covers UnsatisfiedLinkError, which an Exception catch would miss
        // when the library is absent.
        try {
            System.loadLibrary("ngvpnclient")
            return true
        } catch (e: Throwable) {
            return false
        }
    }

    fun disconnectVpn(context: Context) {
        // The action string must be one NgVpnService handles; startService delivers it even while
        // the VPN is already running.
        val vpnIntent = Intent(context, NgVpnService::class.java)
        vpnIntent.action = "NgVpnService::Action::StopVpn"
        context.startService(vpnIntent)
    }

    fun connectVpn(context: Context, country: String) {
        val intent = Intent()
        intent.component =
            ComponentName(context.packageName, NgVpnService::class.java.name)
        intent.action = "NgVpnService::Action::StartVpn"

        // User-chosen packages come first, then the built-in defaults. An ArrayList keeps
        // duplicates, so a package in both lists is sent twice.
        val disablePackages =
            java.util.ArrayList<String>()
        disablePackages.addAll(disableVpnPackageList)
        disablePackages.addAll(DefaultForbidPackages.forbidNames)
        intent.putStringArrayListExtra("disable_packages", disablePackages)
        // The country code is passed as given; the service, not this object, picks a server for
        // it.
        intent.putExtra("country", country)
        context.startService(intent)
    }

    fun connectVpnToServer(context: Context, vpnServer: VpnServer) {
        val intent = Intent()
        intent.component =
            ComponentName(context.packageName, NgVpnService::class.java.name)
        intent.action = "NgVpnService::Action::StartVpn"

        val disablePackages =
            java.util.ArrayList<String>()
        disablePackages.addAll(disableVpnPackageList)
        disablePackages.addAll(DefaultForbidPackages.forbidNames)
        intent.putStringArrayListExtra("disable_packages", disablePackages)
        // The whole server object goes as Gson JSON under "server", in place of the "country"
        // extra that connectVpn sends.
        val serverJsonString = Gson().toJson(vpnServer)
        intent.putExtra("server", serverJsonString)
        context.startService(intent)
    }

    fun isVpnNotConnected(): Boolean {
        // A null value counts as not connected. NotConnect, Stopped and Error give true, and every
        // other state, Connecting included, gives false.
        return if (vpnStatisticLiveData.value == null) {
            true
        } else {
            vpnStatisticLiveData.value!!.vpnState == VpnState.NotConnect
                    || vpnStatisticLiveData.value!!.vpnState == VpnState.Stopped
                    || vpnStatisticLiveData.value!!.vpnState == VpnState.Error
        }
    }

    fun isVpnConnected(): Boolean {
        return (vpnStatisticLiveData.value == null)
            .not() && vpnStatisticLiveData.value!!.vpnState == VpnState.Connected
    }

    fun isVpnConnecting(): Boolean {
        return (vpnStatisticLiveData.value == null)
            .not() && vpnStatisticLiveData.value!!.vpnState == VpnState.Connecting
    }

    fun getVpnServerIp(): String {
        // Gives an empty string unless the state is Connected and a server is attached, so callers
        // never receive null.
        return if (this.isVpnConnected()
            && vpnStatisticLiveData.value
                .let {
                    it !== null
                }
            && vpnStatisticLiveData.value!!.let {
                it.vpnServer != null
            }
        ) {
            vpnStatisticLiveData.value!!.vpnServer!!.ip
        } else {
            ""
        }
    }

    fun getVpnServerCountry(): String {
        return if (this.isVpnConnected()
            && vpnStatisticLiveData.value
                .let {
                    it !== null
                }
            && vpnStatisticLiveData.value!!.let {
                it.vpnServer != null
            }
        ) {
            vpnStatisticLiveData.value!!.vpnServer!!.country
        } else {
            ""
        }
    }

    /**
     * Same guard as the IP and country getters, returning the server's title when it applies.
     */
    fun getVpnServerTitle(): String {
        return if (this.isVpnConnected()
            && vpnStatisticLiveData.value
                .let {
                    it !== null
                }
            && vpnStatisticLiveData.value!!.let {
                it.vpnServer != null
            }
        ) {
            vpnStatisticLiveData.value!!.vpnServer!!.title
        } else {
            ""
        }
    }

    /**
     * Only sends the address to the service with the FilterIP action and does not check its
     * format.
     */
    fun bypassIP(context: Context, ip: String) {
        val vpnIntent = Intent(context, NgVpnService::class.java)
        vpnIntent.action = "NgVpnService::Action::FilterIP"
        vpnIntent.putExtra("ip", ip)
        context.startService(vpnIntent)
    }

    /**
     * Like bypassIP, but sends a domain with the FilterDomain action.
     */
    fun bypassDomain(context: Context, domain: String) {
        val vpnIntent = Intent(context, NgVpnService::class.java)
        vpnIntent.action = "NgVpnService::Action::FilterDomain"
        vpnIntent.putExtra("domain", domain)
        context.startService(vpnIntent)
    }

    /**
     * Persisted under "disable_vpn_packages" and read fresh on each access, so a change affects
     * the next connect call. Before setupSp runs, the getter returns an empty set and the setter
     * does nothing.
     */
    var disableVpnPackageList: Set<String>
        get() {
            return VpnSpSetting.sharedPreferences?.getStringSet(
                "disable_vpn_packages", hashSetOf<String>()
            ) ?: hashSetOf()
        }
        set(list) {
            VpnSpSetting.sharedPreferences?.edit {
                putStringSet("disable_vpn_packages", list)
            }
        }

}
