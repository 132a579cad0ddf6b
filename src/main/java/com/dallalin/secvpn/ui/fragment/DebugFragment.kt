/*
 * Debug screen that shows the server address stored in preferences and mirrors the activity-scoped
 * VPN statistics into a status line and a button label. Views are looked up in onCreateView before
 * the observer is attached, because the observer writes to them straight away. Observing with
 * viewLifecycleOwner stops updates once the fragment's view is destroyed. onResume reports the
 * screen name to Firebase Analytics when an analytics instance exists.
 */
package com.dallalin.secvpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.dallalin.secvpn.R
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.dallalin.secvpn.utils.sharedPreferences
import com.talrenia.vpnlib.bean.VpnState
import com.dallalin.secvpn.utils.Global

class DebugFragment : Fragment() {

    /**
     * Also written by SharedFragmentObserver case 0, so these must be assigned
     * before any update arrives.
     */
    lateinit var dbg_connect: MaterialButton
    lateinit var dbg_txt_conn_status: TextView
    lateinit var dbg_txt_server_ip: TextInputEditText

    /**
     * Scoped to the hosting activity, so every fragment using activityViewModels shares the same
     * vpnStatisticLiveData instance.
     */
    val mainViewModel: HomeActivityViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_debug, container, false)

        dbg_txt_server_ip = view.findViewById(R.id.dbg_txt_server_ip)
        dbg_connect = view.findViewById(R.id.dbg_connect)
        dbg_txt_conn_status = view.findViewById(R.id.dbg_txt_conn_status)

        // Shows an empty field when the key is absent or sharedPreferences is null.
        dbg_txt_server_ip.setText(sharedPreferences?.getString("dbg_vns_ip", "") ?: "")

        dbg_connect.setOnClickListener {
        }

        mainViewModel.vpnStatisticLiveData.observe(viewLifecycleOwner) {
            // Connected requires a non-null vpnServer because of the !!; the other states accept a
            // null server, which prints as "null". A state not listed here leaves both texts
            // unchanged.
            if (it.vpnState == VpnState.Connected) {
                // The rate is shown raw, e.g. recvBytes1S of 2048 reads "... 2048 B/s".
                dbg_txt_conn_status.text = "Connected ${it.vpnServer!!.title} ${it.recvBytes1S} B/s"
                dbg_connect.text = "Stop VPN"
            } else if (it.vpnState == VpnState.Connecting) {
                dbg_txt_conn_status.text = "Connecting ${it.vpnServer?.title}"
                dbg_connect.text = "..."
            } else if (it.vpnState == VpnState.Error) {
                dbg_txt_conn_status.text = "Error"
                dbg_connect.text = "Start VPN"
            } else if (it.vpnState == VpnState.Stopped) {
                dbg_txt_conn_status.text = "Stopped"
                dbg_connect.text = "Start VPN"
            } else if (it.vpnState == VpnState.Stopping) {
                dbg_txt_conn_status.text = "Stopping ${it.vpnServer?.title}"
                dbg_connect.text = "..."
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Nothing is recorded when firebaseAnalytics is null.
        Global.firebaseAnalytics?.setCurrentScreen(
            requireActivity(),
            "DebugFragment", null /* class override */
        );
    }


}
