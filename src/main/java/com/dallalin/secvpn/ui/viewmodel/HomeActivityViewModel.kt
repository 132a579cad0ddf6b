/*
 * Drives the home screen's VPN connection and passes shared LiveData from AppCore, NetworkMonitor
 * and VpnlibCore through to the UI. Choosing a country saves it to preferences and posts it. It
 * then either starts the tunnel at once or, if already connected, stops the current tunnel and
 * waits before restarting. Both start paths run on a background coroutine. It first posts
 * vpnPermissionRequired, then polls vpnPermissionState, and only connects once that field reads
 * Granted.
 */
package com.dallalin.secvpn.ui.viewmodel

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrenia.vpnlib.VpnlibCore
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.network.NetworkMonitor
import com.orhanobut.logger.Logger

import com.dallalin.secvpn.utils.Global
import com.talrenia.vpnlib.data.VpnSpSetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class HomeActivityViewModel : ViewModel() {

    /**
     * Read again and again by the start coroutines while they poll, so the permission result must
     * be written here for a pending connect to proceed.
     */
    var vpnPermissionState: VpnPermissionState = VpnPermissionState.NotGrant
    /**
     * Posted true whenever a start finds permission missing; nothing here sets it back to false.
     */
    val vpnPermissionRequired = MutableLiveData<Boolean>(false)

    val vpnStatisticLiveData = AppCore.vpnStatisticLiveData
    @JvmField
    val isOnline = NetworkMonitor.isOnline
    @JvmField
    val vpnServerInfoByCountryLiveData = AppCore.vpnServerInfoByCountryLiveData
    val vpnServerListLiveData = AppCore.vpnServerListLiveData
    /**
     * Filled through postValue, so observers see the country only after a hop to the main thread.
     */
    val selectedVpnCountryLiveData = MutableLiveData<String>()
    val defaultForbidPackages = VpnlibCore.defaultForbidPackages

    fun isVpnNotConnected(): Boolean {
        return AppCore.isVpnNotConnected()
    }

    // The apps left out of the VPN; the next connect hands them on to the tunnel.
    fun setVpnPackageList(list: HashSet<String>) {
        VpnlibCore.disableVpnPackageList = list
    }

    fun connectToVpnCountry(context: Context?, country: String) {
        // 存儲選中的國家
        VpnSpSetting.sharedPreferences?.edit()?.apply {
            putString("selected_vpn_country", country)
            apply()
        }
        // 發佈選中的國家
        selectedVpnCountryLiveData.postValue(country)

        // 連接到選中的VPN
        if (isVpnNotConnected()) {
            // The context must be non-null whenever the tunnel is down, or this throws on the
            // caller's thread.
            startVpnByCountry(context!!, country)
        } else if (AppCore.isVpnConnected()) {
            GlobalScope.launch {
                AppCore.stopVpn()

                // wait up to 5 seconds for the running connection to go down
                withTimeoutOrNull(5000) {
                    while (!isVpnNotConnected()) {
                        delay(100)
                    }
                }
                // Reached whether the loop ended or the timeout expired. startVpnByCountry then
                // runs its own permission check.
                startVpnByCountry(context!!, country)
            }
        }
    }

    fun startVpn(context: Context?) {
        Logger.d("fragmentLife startVpn start....")
        // The coroutine belongs to GlobalScope, so it keeps running after this ViewModel is
        // cleared.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (vpnPermissionState != VpnPermissionState.Granted) {
                    vpnPermissionRequired.postValue(true)
                    // Polls every 500 ms. After 5000 ms the wait gives up, and the check below
                    // shows the toast instead of connecting.
                    withTimeoutOrNull(5000) {
                        while (vpnPermissionState != VpnPermissionState.Granted) {
                            delay(500)
                        }
                    }
                }
            } catch (ex: Throwable) {
                // Any throwable from the wait, cancellation included, ends the coroutine quietly,
                // with no connect and no toast.
                return@launch
            }

            try {
                if (vpnPermissionState == VpnPermissionState.Granted) {
                    Global.firebaseAnalytics?.logEvent("connect_vpn", null)
                    // Passes "all" as the target, where startVpnByCountry passes the chosen
                    // country.
                    VpnlibCore.connectVpn(context!!, "all")
                } else {
                    // Toast must be shown on the main thread, hence the switch away from IO.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "no vpn permission", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (ex: Throwable) {
                Logger.e(ex, "startVpn")
            }
        }
    }

    /**
     * Follows startVpn step for step, except that the given country reaches connectVpn and the
     * context cannot be null by type.
     */
    fun startVpnByCountry(context: Context, country: String) {
        Logger.d("fragmentLife startVpn start....")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (vpnPermissionState != VpnPermissionState.Granted) {
                    vpnPermissionRequired.postValue(true)
                    withTimeoutOrNull(5000) {
                        while (vpnPermissionState != VpnPermissionState.Granted) {
                            delay(500)
                        }
                    }
                }
            } catch (ex: Throwable) {
                return@launch
            }

            try {
                if (vpnPermissionState == VpnPermissionState.Granted) {
                    Global.firebaseAnalytics?.logEvent("connect_vpn", null)
                    VpnlibCore.connectVpn(context, country)
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "no vpn permission", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (ex: Throwable) {
                Logger.e(ex, "startVpnByCountry $country")
            }
        }
    }
}
