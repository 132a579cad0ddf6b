/*
 * Shows the connected state with traffic figures, an app launcher sheet and a disconnect button,
 * and leaves for the disconnected screen once the VPN is down. onCreateView binds the views that
 * onViewCreated then wires to the statistics LiveData of the activity-scoped view model. A
 * coroutine builds the sheet's app list on an IO thread and hands it back on the main thread. Each
 * onResume installs a fresh back handler, then either navigates away when the VPN is not connected
 * or prepares an in-app review request. Results sent back through the back stack entry's saved
 * state can stop the VPN.
 */
package com.dallalin.secvpn.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.talrenia.vpnlib.VpnlibCore
import com.dallalin.secvpn.R
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.data.AppInfo
import com.dallalin.secvpn.data.VpnPackageManager
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.dallalin.secvpn.ui.widget.AppsView
import com.dallalin.secvpn.utils.navigateSafe
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.dallalin.secvpn.utils.sharedPreferences
import com.orhanobut.logger.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VpnConnectedFragment : Fragment() {
    /**
     * Created in onResume only while connected; reviewInfo is filled from its review flow when the
     * request succeeds and is_rated is not set.
     */
    var reviewManager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null
    val TAG = "VpnConnectedFragment"
    /**
     * Scoped to the activity, so this fragment, VpnConnectedAppClickListener and the activity's
     * other fragments share one instance.
     */
    val mainViewModel: HomeActivityViewModel by activityViewModels()

    /**
     * These views are bound in onCreateView, and touching them earlier throws
     * UninitializedPropertyAccessException; VpnConnectedAppClickListener also reads the apps
     * sheet.
     */
    lateinit var btn_vpn_connected_fragment_disconnect: MaterialButton
    lateinit var apps_bottom_sheet_container: AppsView
    lateinit var img_vpn_connected_fragment_quality: ImageView
    lateinit var tv_vpn_connected_fragment_server_title: TextView
    lateinit var tv_vpn_connected_fragment_server_download_status: TextView
    lateinit var tv_vpn_connected_fragment_server_upload_status: TextView

    /**
     * Set once some traffic has been received while connected.
     */
    var maxSpeedAndRecvBytesOKForRate = false
    /**
     * Largest sum of the two per-second figures seen so far; for example, 2400 and 9600 bytes give
     * 12000, which stays until a larger sum arrives.
     */
    var maxSpeedInBytes = 0L

    private var backCallback: OnBackPressedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        Logger.d("$TAG onCreateView")
        val root = inflater.inflate(R.layout.fragment_vpn_connected, container, false)
        apps_bottom_sheet_container = root.findViewById(R.id.apps_bottom_sheet_container)
        btn_vpn_connected_fragment_disconnect = root.findViewById(R.id.btn_vpn_connected_fragment_disconnect)
        img_vpn_connected_fragment_quality = root.findViewById(R.id.img_vpn_connected_fragment_quality)
        tv_vpn_connected_fragment_server_title = root.findViewById(R.id.tv_vpn_connected_fragment_server_title)
        tv_vpn_connected_fragment_server_download_status = root.findViewById(R.id.tv_vpn_connected_fragment_server_download_status)
        tv_vpn_connected_fragment_server_upload_status = root.findViewById(R.id.tv_vpn_connected_fragment_server_upload_status)
        return root
    }

    override fun onDetach() {
        Logger.d("$TAG onDetach")
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        Logger.d("$TAG onPause")
    }

    override fun onResume() {
        Logger.d("$TAG onResume")
        super.onResume()
        // 注册返回键监听器; the one of the last resume goes first, so they do not pile up.
        backCallback?.remove()
        // Bound to this fragment's lifecycle, so the dispatcher ignores it while the fragment is
        // not started; back first collapses an expanded sheet and finishes the activity from any
        // other sheet state.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            with(apps_bottom_sheet_container) {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    // exit app.
                    requireActivity().finish()
                }
            }
        }

        // A VPN that dropped while this screen was away sends the user straight to the
        // disconnected screen on return.
        if (VpnlibCore.isVpnNotConnected()) {
            onVpnDisconnectedEvent()
        } else {
            reviewManager = ReviewManagerFactory.create(requireContext())
            // A null sharedPreferences counts as not rated; the review flow is only requested
            // while is_rated is false, and a failed task leaves reviewInfo as it was.
            if (!(sharedPreferences?.getBoolean("is_rated", false) ?: false)) {
                reviewManager!!.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        reviewInfo = task.result
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.d("$TAG onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        Logger.d("$TAG onStart")
        super.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.d("VpnConnectedFragment onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        btn_vpn_connected_fragment_disconnect.setOnClickListener {
            // Any error from stopVpn is ignored.
            try {
                AppCore.stopVpn()
            } catch (e: Throwable) {
            }
        }
        // Connected updates fill the server line and join the apps sheet's taps; any other state leaves this screen.
        mainViewModel.vpnStatisticLiveData.observe(viewLifecycleOwner, SharedFragmentObserver(this, 2))

        // apps bottom sheet.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // Package lookups run on the IO dispatcher, and the list comes back to the main
                // thread, where setupData can touch the view.
                val packages = withContext(Dispatchers.IO) {
                    // recommend packages.
                    val recommendPackages = VpnPackageManager.recommendNames

                    val context = requireContext()
                    val lastLaunchPackagesString = sharedPreferences?.getString("last_launch_vpn_packages", "")
                    // An empty stored string splits into one empty name, whose lookup fails inside
                    // runCatching and is skipped; a null sharedPreferences makes the !! throw,
                    // which the outer catch logs, and the sheet gets no data.
                    val lastLaunchPackagesList = lastLaunchPackagesString!!.split(";")
                    val forbidPackages = mainViewModel.defaultForbidPackages
                    val disableVpnPackages = VpnlibCore.disableVpnPackageList

                    // 1. last launch packages.
                    val lastLaunchPackages = run {
                        val packageManager = context.packageManager
                        val packageAppInfo = mutableListOf<AppInfo>()
                        lastLaunchPackagesList.forEach { name ->
                            kotlin.runCatching {
                                // A name that is not installed throws NameNotFoundException, which
                                // runCatching swallows, so that entry is dropped and the loop goes
                                // on.
                                val application = packageManager.getPackageInfo(name, 0)
                                // useVpn is false for packages that the VPN library lists as
                                // excluded.
                                val useVpn = !disableVpnPackages.contains(name)
                                packageAppInfo.add(
                                    AppInfo(
                                        application.applicationInfo.loadLabel(packageManager)
                                            .toString(),
                                        application.packageName,
                                        useVpn
                                    )
                                )
                            }
                        }
                        packageAppInfo
                    }

                    // 2. recommend packages.
                    val recommendAppInfos = run {
                        val packageManager = context.packageManager
                        val packageAppInfo = mutableListOf<AppInfo>()
                        recommendPackages.forEach { name ->
                            kotlin.runCatching {
                                val application = packageManager.getPackageInfo(name, 0)
                                val useVpn = !disableVpnPackages.contains(name)
                                packageAppInfo.add(
                                    AppInfo(
                                        application.applicationInfo.loadLabel(packageManager)
                                            .toString(),
                                        application.packageName,
                                        useVpn
                                    )
                                )
                            }
                        }
                        packageAppInfo
                    }

                    // 3. other packages.
                    val others = VpnPackageManager.getAllPackage(context, forbidPackages, disableVpnPackages)
                        .sortedWith(compareByDescending { it.useVpn })

                    // mix packages.
                    val removeDuplicatesAppInfo = mutableListOf<AppInfo>()
                    // Tracks names already taken, so the first occurrence wins in the order last
                    // launched, then recommended, then others; for example, last a;b and
                    // recommended b,c give a, b, c before the others.
                    val duplicatesPackageNames = mutableSetOf<String>()
                    // add last launch packages.
                    removeDuplicatesAppInfo.addAll(lastLaunchPackages)
                    // record package names.
                    lastLaunchPackages.forEach { duplicatesPackageNames.add(it.packageName) }
                    // other process methods, check the package name is ready existed.
                    recommendAppInfos.forEach { packageAppInfo ->
                        if(!duplicatesPackageNames.contains(packageAppInfo.packageName)) {
                            duplicatesPackageNames.add(packageAppInfo.packageName)
                            removeDuplicatesAppInfo.add(packageAppInfo)
                        }
                    }
                    others.forEach { packageAppInfo ->
                        if(!duplicatesPackageNames.contains(packageAppInfo.packageName)) {
                            duplicatesPackageNames.add(packageAppInfo.packageName)
                            removeDuplicatesAppInfo.add(packageAppInfo)
                        }
                    }
                    removeDuplicatesAppInfo
                }
                val useVpnPackagesList = arrayListOf<AppInfo>().apply {
                    // Only apps that go through the VPN reach the sheet, in the merged order.
                    addAll(packages.filter { it.useVpn })
                }
                apps_bottom_sheet_container.setupData(useVpnPackagesList)
            } catch (e: Throwable) {
                // Errors are logged, and the sheet is not set up.
                Logger.e(e, "apps_bottom_sheet_container load")
            }
        }

        // observer traffic statistic,
        mainViewModel.vpnStatisticLiveData.observe(viewLifecycleOwner) {
            // format: ↓ 2.4 KB/s               ↑ 9.6 KB/s
            val downloadSpeed = it?.sendBytes1S ?: 0
            // A null statistic counts as 0 for every figure.
            val uploadSpeed = it?.recvBytes1S ?: 0
            val recvBytes = it?.totalRecvBytes ?: 0
            // Formatter.formatShortFileSize turns byte counts into short localized sizes such as
            // 2.4 kB.
            val downloadFormatSpeed = Formatter.formatShortFileSize(requireContext(), downloadSpeed)
            val uploadFormatSpeed = Formatter.formatShortFileSize(requireContext(), uploadSpeed)
            val formatRecvBytes = Formatter.formatShortFileSize(requireContext(), recvBytes)
            // The download line shows total received bytes, not a rate, so it has no /s.
            tv_vpn_connected_fragment_server_download_status.text = "↓ $formatRecvBytes"
            tv_vpn_connected_fragment_server_upload_status.text = "↑ $downloadFormatSpeed/s"

            // update max speed in bytes.
            if (maxSpeedInBytes < downloadSpeed + uploadSpeed) {
                maxSpeedInBytes = downloadSpeed + uploadSpeed
            }

            // Received bytes only set the rate flag while the library reports a live connection,
            // and nothing here clears the flag once it is set.
            if (VpnlibCore.isVpnConnected()) {
                // Received bytes above 0 show that the VPN has been used normally.
                if (recvBytes > 0) {
                    maxSpeedAndRecvBytesOKForRate = true
                }
            }
        }

        // A destination that sets do_disconnect on this entry's saved state and pops back stops
        // the VPN when the value is true; false only logs.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("do_disconnect")?.observe(viewLifecycleOwner) {
            Logger.d("$TAG do_disconnect=$it")
            if (it) AppCore.stopVpn()
        }
        // Any rated value, true or false, stops the VPN.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("rated")?.observe(viewLifecycleOwner) {
            Logger.d("$TAG rated=$it")
            AppCore.stopVpn()
        }
    }

    /**
     * Called from onResume when the VPN is down; navigateSafe follows the action to the
     * disconnected screen.
     */
    fun onVpnDisconnectedEvent() {
        Logger.d("$TAG onVpnDisconnected")
        findNavController().navigateSafe(R.id.action_vpnConnectedFragment_to_vpnDisconnectedFragment)
    }
}
