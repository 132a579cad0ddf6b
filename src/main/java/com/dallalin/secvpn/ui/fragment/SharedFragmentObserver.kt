/*
 * One Observer implementation sends LiveData updates to one of several fragments, picked by the
 * index fixed at construction. Each branch casts the held fragment and the incoming value, then
 * writes directly into that fragment's public views and fields, so those must be initialised
 * before the observer is registered. The branches cover the debug VPN status, leaving the offline
 * screen once online, live connection statistics, building the country list and clearing a
 * confirmation code field.
 */
package com.dallalin.secvpn.ui.fragment

import android.text.format.DateUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.bean.VpnState
import com.dallalin.secvpn.R
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.ui.FlagUtils
import com.dallalin.secvpn.utils.Utils
import com.dallalin.secvpn.utils.navigateSafe
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment
import com.orhanobut.logger.Logger

// Observer shared by several fragments; `which` selects the fragment it handles.
class SharedFragmentObserver(val fragment: Fragment, val which: Int) : Observer<Any?> {

    /**
     * value must match `which`: VpnStatistics for 0 and 2, Boolean for 1,
     * ArrayList<VpnAvailableCountry> for 3, Resource for any other; a mismatched fragment or value
     * throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (which) {
            // Sets the same texts and labels as DebugFragment's own observer, so either path
            // leaves the screen in the same state.
            0 -> {
                val debugFragment = fragment as DebugFragment
                val statistics = value as VpnStatistics
                if (statistics.vpnState == VpnState.Connected) {
                    // Connected requires a non-null vpnServer; the other states print "null" for a
                    // missing server.
                    debugFragment.dbg_txt_conn_status.text = "Connected ${statistics.vpnServer!!.title} ${statistics.recvBytes1S} B/s"
                    debugFragment.dbg_connect.text = "Stop VPN"
                } else if (statistics.vpnState == VpnState.Connecting) {
                    debugFragment.dbg_txt_conn_status.text = "Connecting ${statistics.vpnServer?.title}"
                    debugFragment.dbg_connect.text = "..."
                } else if (statistics.vpnState == VpnState.Error) {
                    debugFragment.dbg_txt_conn_status.text = "Error"
                    debugFragment.dbg_connect.text = "Start VPN"
                } else if (statistics.vpnState == VpnState.Stopped) {
                    debugFragment.dbg_txt_conn_status.text = "Stopped"
                    debugFragment.dbg_connect.text = "Start VPN"
                } else if (statistics.vpnState == VpnState.Stopping) {
                    debugFragment.dbg_txt_conn_status.text = "Stopping ${statistics.vpnServer?.title}"
                    debugFragment.dbg_connect.text = "..."
                }
            }
            1 -> {
                val networkOfflineFragment = fragment as NetworkOfflineFragment
                // A null value makes the !! below throw NullPointerException; false leaves the
                // current screen in place.
                val isOnline = value as Boolean?
                Logger.d("NetworkOfflineFragment isOnline=$isOnline")
                if (isOnline!!) {
                    networkOfflineFragment.findNavController()
                        .navigateSafe(R.id.action_networkOfflineFragment_to_vpnCountryListFragment)
                }
            }
            2 -> {
                val vpnConnectedFragment = fragment as VpnConnectedFragment
                val statistics = value as VpnStatistics
                // Every state other than Connected, including Connecting, is handled as a
                // disconnect.
                when (statistics.vpnState) {
                    VpnState.Connected -> {
                        // Both conditions must hold; the limits fall back to 400000 bytes/s peak
                        // and 20000000 total bytes only when firebaseRemoteConfig is null. E.g. a
                        // 500000 peak after 25000000 bytes sets the flag, while a 500000 peak
                        // after 10000000 bytes does not.
                        if (statistics.maxRecvSpeed1S >= (RemoteConfig.firebaseRemoteConfig?.getLong("rate_dlg_show_condition_download_speed") ?: 400000L)
                            && statistics.totalRecvBytes >= (RemoteConfig.firebaseRemoteConfig?.getLong("rate_dlg_show_condition_after_download_bytes") ?: 20000000L)
                        ) {
                            // This branch only ever sets the flag to true and never clears it.
                            vpnConnectedFragment.maxSpeedAndRecvBytesOKForRate = true
                        }
                        // Keeps the highest peak seen across all updates, e.g. peaks of 300, 800
                        // and then 500 leave 800.
                        if (statistics.maxRecvSpeed1S > vpnConnectedFragment.maxSpeedInBytes) {
                            vpnConnectedFragment.maxSpeedInBytes = statistics.maxRecvSpeed1S
                        }
                        // connectedTimestamp is the time of connecting, as HomeActivity reads it; e.g.
                        // 3723 s since then is shown as 1:02:03.
                        val seconds = (System.currentTimeMillis() - statistics.connectedTimestamp) / 1000
                        val formatElapsedTime = DateUtils.formatElapsedTime(StringBuilder().append("H:MM:SS"), seconds)
                        // Uses "us" for both the flag and the country name when no server is
                        // attached.
                        val country = statistics.vpnServer?.country ?: "us"
                        vpnConnectedFragment.img_vpn_connected_fragment_quality.setImageResource(FlagUtils.getCountryFlagResourceId(country))
                        vpnConnectedFragment.tv_vpn_connected_fragment_server_title.text =
                            "${Utils.getCountryName(country)}:${statistics.vpnServer?.ping}ms, $formatElapsedTime"
                        vpnConnectedFragment.tv_vpn_connected_fragment_server_download_status.text =
                            Utils.humanReadableByteCountSI(statistics.recvBytes1S) + "/s, " + Utils.humanReadableByteCountSI(statistics.totalRecvBytes)
                        vpnConnectedFragment.tv_vpn_connected_fragment_server_upload_status.text =
                            Utils.humanReadableByteCountSI(statistics.sendBytes1S) + "/s, " + Utils.humanReadableByteCountSI(statistics.totalSendBytes)
                        // Registers a new listener object on every Connected update, replacing the
                        // previous one.
                        vpnConnectedFragment.apps_bottom_sheet_container.setOnAppClickListener(VpnConnectedAppClickListener(vpnConnectedFragment))
                    }
                    else -> vpnConnectedFragment.onVpnDisconnectedEvent()
                }
            }
            3 -> {
                val vpnCountryListFragment = fragment as VpnCountryListFragment
                val countries = value as ArrayList<VpnAvailableCountry>
                // An empty list leaves the loading text and the list visibility as they were.
                if (!countries.isEmpty()) {
                    vpnCountryListFragment.recyclerView.visibility = View.VISIBLE
                    vpnCountryListFragment.tv_list_loading.visibility = View.INVISIBLE
                    val arrayList = ArrayList<VpnCountryInfo>()
                    // Row 0 is always an "autoConnect" entry with count 1, followed by the
                    // countries in their given order; e.g. two countries give three rows.
                    arrayList.add(VpnCountryInfo("autoConnect", 1))
                    for (vpnAvailableCountry in countries) {
                        arrayList.add(VpnCountryInfo(vpnAvailableCountry.country, vpnAvailableCountry.total))
                    }
                    // Builds a one-column grid and a fresh adapter on each update, replacing the
                    // previous list entirely.
                    val manager = GridLayoutManager(vpnCountryListFragment.context, 1)
                    vpnCountryListFragment.recyclerView.layoutManager = manager
                    vpnCountryListFragment.recyclerView.adapter = VpnServerCountryRecyclerViewAdapter(arrayList, vpnCountryListFragment.listener)
                }
            }
            else -> {
                val submitConfirmationCodeFragment = fragment as SubmitConfirmationCodeFragment
                val resource = value as Resource<*>
                // Only state 2 clears the entered code; any other state leaves the field
                // untouched.
                if (resource.mState == 2) {
                    submitConfirmationCodeFragment.mConfirmationCodeEditText.setText("")
                }
            }
        }
    }
}
