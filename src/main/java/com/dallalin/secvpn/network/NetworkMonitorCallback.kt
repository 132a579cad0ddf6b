/*
 * Turns ConnectivityManager network callbacks into the shared NetworkMonitor LiveData values.
 * onAvailable marks the device online at once, but onLost posts offline only after a one-second
 * wait, and only if the isAvalible flag that both callbacks share is still false.
 * onCapabilitiesChanged posts whether the network carries a VPN transport and records Wi-Fi or
 * cellular as the current transport type. Every update goes through postValue, so these callbacks
 * may run off the main thread.
 */
package com.dallalin.secvpn.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.orhanobut.logger.Logger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkMonitorCallback : ConnectivityManager.NetworkCallback() {

    /**
     * Set by onAvailable and cleared by onLost; the delayed check in onLost reads it again after
     * the wait.
     */
    var isAvalible = false

    override fun onAvailable(network: Network) {
        Logger.d("NetworkCallback onAvailable")
        isAvalible = true
        NetworkMonitor.isOnline.postValue(isAvalible)
        super.onAvailable(network)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        //check VPN connected or not.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            NetworkMonitor.networkChangeToVpn.postValue(true)
        } else {
            NetworkMonitor.networkChangeToVpn.postValue(false)
        }

        // Wi-Fi is tested first, so a network with both transports records Wi-Fi; a network with
        // neither leaves the last recorded type unchanged.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
            // Posts only when the stored type differs, so repeated capability callbacks on the
            // same transport do not re-notify observers.
            if (NetworkMonitor.wifiOrCellularLiveData.value == null || NetworkMonitor.wifiOrCellularLiveData.value != NetworkCapabilities.TRANSPORT_WIFI){
                NetworkMonitor.wifiOrCellularLiveData.postValue(NetworkCapabilities.TRANSPORT_WIFI)
            }
        }else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
            if (NetworkMonitor.wifiOrCellularLiveData.value == null || NetworkMonitor.wifiOrCellularLiveData.value != NetworkCapabilities.TRANSPORT_CELLULAR){
                NetworkMonitor.wifiOrCellularLiveData.postValue(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
        }



    }

    override fun onLost(network: Network) {
        Logger.d("NetworkCallback onLost")
        isAvalible = false
        // Only report offline if no network came back within a second
        GlobalScope.launch {
            // E.g. lost at t=0 and available again at t=0.4 s sets the flag back to true, so
            // nothing is posted at t=1 s.
            delay(1000)
            if (!isAvalible) {
                NetworkMonitor.isOnline.postValue(isAvalible)
            }
        }
        super.onLost(network)

    }

}
