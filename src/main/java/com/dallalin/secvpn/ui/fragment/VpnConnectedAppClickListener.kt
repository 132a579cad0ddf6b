/*
 * Handles taps from the connected screen's app list: an app tap collapses the sheet, brings the
 * VPN up if needed and then opens the app, and the filter tap moves to the app chooser. It reads
 * the fragment's apps sheet and view model, so it needs that fragment's views to exist.
 */
package com.dallalin.secvpn.ui.fragment

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.dallalin.secvpn.R
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.data.AppInfo
import com.dallalin.secvpn.ui.widget.OnAppClickListener
import com.dallalin.secvpn.utils.Utils
import com.dallalin.secvpn.utils.navigateSafe
import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.dallalin.secvpn.utils.Global

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class VpnConnectedAppClickListener(private val fragment: VpnConnectedFragment) : OnAppClickListener {

    override fun onAppClick(appInfo: AppInfo) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            try {
                // collapsed apps bottom sheet.
                fragment.apps_bottom_sheet_container.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                // start vpn when it not vpn connected.
                if(!AppCore.isVpnConnected()) {
                    fragment.mainViewModel.startVpn(fragment.requireContext())
                    // Polls every 100 ms, so there are about 50 checks at most; if the VPN is
                    // still down after 5000 ms, withTimeout throws and the catch below opens the
                    // app without the VPN.
                    withTimeout(5000) {
                        while (!AppCore.isVpnConnected()) {
                            delay(100)
                        }
                    }
                }
                // here check again has connected.
                if(AppCore.isVpnConnected()) {
                    val activity = fragment.requireActivity()
                    // The launch is passed to showFullAdInScene as a callback, so when it runs
                    // depends on that call.
                    Global.showFullAdInScene("click_app", activity) {
                        Utils.launchApp(activity, appInfo.packageName)
                    }
                }
            } catch (e: Throwable) {
                // Also reached when the lifecycle scope is cancelled; requireContext may then
                // throw, and this inner catch drops it.
                try {
                    // launch application without vpn.
                    Utils.launchApp(fragment.requireContext(), appInfo.packageName)
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onFilterClick() {
        fragment.findNavController().navigateSafe(R.id.action_vpnConnectedFragment_to_appsChooseFragment)
    }
}
