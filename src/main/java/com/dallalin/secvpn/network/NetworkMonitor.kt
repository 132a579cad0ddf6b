/*
 * Process-wide LiveData holders for connectivity, VPN transport and Wi-Fi versus cellular state,
 * written by NetworkMonitorCallback.
 */
package com.dallalin.secvpn.network

import androidx.lifecycle.MutableLiveData

object NetworkMonitor {

    val isOnline = MutableLiveData<Boolean>(false)

    val networkChangeToVpn = MutableLiveData<Boolean>(false) // true=vpn. false=not vpn
    val wifiOrCellularLiveData = MutableLiveData<Int>(0)

}
