/*
 * Shows the installed packages as a checkable list so the user can choose which apps use the VPN,
 * and saves the unchecked ones when the screen stops. The list is read on an IO thread by
 * VpnPackageManager.getAllPackage, which is given the view model's default forbidden packages and
 * a set of package names to mark as disabled. The first load uses the saved set from VpnlibCore,
 * and later reloads use the choices already on screen. appList is shared by the two listeners,
 * each new adapter and onStop, and it stays empty until a load finishes.
 */
package com.dallalin.secvpn.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.talrenia.vpnlib.VpnlibCore
import com.dallalin.secvpn.R
import com.dallalin.secvpn.data.AppInfo
import com.dallalin.secvpn.data.VpnPackageManager
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel

import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import com.dallalin.secvpn.utils.Global
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackageVpnSettingsFragment : Fragment(), CoroutineScope by MainScope(){

    private val mainViewModel by activityViewModels<HomeActivityViewModel>()
    private lateinit var show_services: CheckBox
    private lateinit var select_all: CheckBox
    /**
     * Only appList's contents change, never the reference, so each listener and onStop read the
     * same list that the adapters are built from.
     */
    private val appList = arrayListOf<AppInfo>()

    private lateinit var tv_loading: TextView
    private lateinit var app_listview: IndexFastScrollRecyclerView
    private lateinit var list_container: CoordinatorLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.package_vpn_settings_fragment_item_list, container, false)

        app_listview = view.findViewById(R.id.app_listview)
        tv_loading = view.findViewById(R.id.tv_loading)
        show_services = view.findViewById(R.id.show_services)
        list_container = view.findViewById(R.id.list_container)
        select_all = view.findViewById(R.id.select_all)

        app_listview.layoutManager = LinearLayoutManager(requireContext())
        app_listview.setIndexTextSize(14)
        app_listview.setIndexBarColor("#33334c")
        app_listview.setIndexBarCornerRadius(0)
        app_listview.setIndexBarTransparentValue(0.4.toFloat())
        app_listview.setIndexbarMargin(0.toFloat())
        // Converts 24 density-independent units to pixels with the system density; at density 2.0
        // this gives 48 px, and at 2.625 it gives 63 after truncation.
        app_listview.setIndexbarWidth((24 * Resources.getSystem().displayMetrics.density).toInt())
        app_listview.setPreviewPadding(0)
        app_listview.setIndexBarTextColor("#FFFFFF")
        app_listview.setPreviewTextSize(60)
        app_listview.setPreviewColor("#33334c")
        app_listview.setPreviewTextColor("#FFFFFF")
        app_listview.setPreviewTransparentValue(0.6.toFloat())
        app_listview.setIndexBarVisibility(true)
        app_listview.setIndexBarStrokeVisibility(true)
        app_listview.setIndexBarStrokeWidth(1)
        app_listview.setIndexBarStrokeColor("#000000")
        app_listview.setIndexbarHighLightTextColor("#33334c")
        app_listview.setIndexBarHighLightTextVisibility(true)
        // Only flips useVpn on entries already loaded and redraws the rows; no packages are
        // reloaded, and before the first load nothing changes.
        select_all.setOnCheckedChangeListener { _, isChecked ->
            appList.forEach {
                it.useVpn = isChecked
            }
            app_listview.adapter?.notifyDataSetChanged()
        }

        // The checked value is not read here. Each toggle reloads the package list, keeping the
        // choices made on this screen, and attaches a fresh adapter.
        show_services.setOnCheckedChangeListener { _, _ ->
            lifecycleScope.launch(Dispatchers.Main) {
                // An empty list means no load has finished, so the saved set is used instead;
                // otherwise, with entries a (on) and b (off), the set passed on is {b}.
                val disabled = if (appList.isEmpty()) VpnlibCore.disableVpnPackageList
                    else appList.filter { !it.useVpn }.map { it.packageName }.toHashSet()
                val packages = withContext(Dispatchers.IO) {
                    VpnPackageManager.getAllPackage(requireContext()
                        , mainViewModel.defaultForbidPackages
                        , disabled
                    )
                }
                // Emptied and filled in one step on the main thread, so a load running at the
                // same time cannot add its entries twice.
                appList.clear()
                appList.addAll(packages)
                app_listview.adapter = PackageVpnSettingRecyclerViewAdapter(requireContext(), appList)
            }
        }

        // Set the adapter
        lifecycleScope.launch(Dispatchers.Main) {
            // Any Throwable from the load or adapter setup is dropped; the loading text then stays
            // shown and the list is never made visible.
            try {
                val packages = withContext(Dispatchers.IO) {
                    VpnPackageManager.getAllPackage(requireContext()
                        , mainViewModel.defaultForbidPackages
                        , VpnlibCore.disableVpnPackageList
                    )
                }
                // Clearing first means a reload started by show_services that finished earlier is
                // replaced, not appended to.
                appList.clear()
                appList.addAll(packages)
                val adapter = PackageVpnSettingRecyclerViewAdapter(requireContext(), appList)
                app_listview.adapter = adapter
                app_listview.adapter?.notifyDataSetChanged()

                withContext(Dispatchers.Main) {
                    tv_loading.visibility = View.INVISIBLE
                    app_listview.visibility = View.VISIBLE
                }
            }catch (ignore: Throwable){
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // Reports this screen name to Firebase Analytics on each resume, and only while the global
        // analytics instance is set.
        Global.firebaseAnalytics?.setCurrentScreen(activity, "PackageVpnSettingsFragment", null)
    }


    override fun onStop() {

        // Only packages with useVpn off are sent, as a set of package names. Nothing is sent
        // while the list has not loaded, so the saved list stays.
        val disablePkgList = appList.filter {
            ! it.useVpn
        }.map {
            it.packageName
        }.toHashSet()
        // Example: with a (on), b (off) and c (off), the view model gets {b, c}; an empty list
        // sends nothing.
        if (appList.isNotEmpty()) mainViewModel.setVpnPackageList(disablePkgList)
        super.onStop()
    }
}
