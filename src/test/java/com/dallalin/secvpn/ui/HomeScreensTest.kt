/*
 * Launches HomeActivity with the VPN tunnel builder shadowed and walks the navigation graph. It
 * covers splash to entry screen or home (depending on a stored flag), the two-minute resume rule,
 * connecting with the permission request and the saved country, and the connected screen's
 * traffic, app sheet and ad scenes. It also covers the disconnect paths, a missing native library,
 * the offline screen and the drawer's back press. Waits that expect the VPN to connect or stop
 * call VpnServiceDelivery.deliver() on every poll, together with their navigation or state check.
 * beforeScreensTest and afterScreensTest set up and tear down each test, and launchHome,
 * launchAtHome and connectFromHome bring the screens to their starting points.
 */
package com.dallalin.secvpn.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dallalin.secvpn.AppStartTestRunner
import com.dallalin.secvpn.R
import com.dallalin.secvpn.network.NetworkMonitor
import com.dallalin.secvpn.network.NetworkMonitorCallback
import com.dallalin.secvpn.ui.activity.HomeActivity
import com.dallalin.secvpn.ui.fragment.EnetrHomeFragment
import com.dallalin.secvpn.ui.fragment.HomeFragment
import com.dallalin.secvpn.ui.fragment.VpnConnectedFragment
import com.dallalin.secvpn.ui.widget.ConnectBtnView
import com.dallalin.secvpn.utils.sharedPreferences
import com.talrenia.adslib.AdRepository
import com.talrenia.adslib.aal.ALBaseAd
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdEmbeddedView
import com.talrenia.adslib.widget.EmbeddedAdView
import com.talrenia.vpnlib.ShadowVpnTunnelBuilder
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.data.VpnSpSetting
import com.talrenia.vpnlib.waitFor
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowVpnService

/**
 * ShadowVpnTunnelBuilder stands in for the tunnel builder; its writer is used later to inject
 * packets.
 */
@RunWith(AppStartTestRunner::class)
@Config(shadows = [ShadowVpnTunnelBuilder::class])
class HomeScreensTest {
    @Before
    fun setUp() = beforeScreensTest()

    @After
    fun tearDown() = afterScreensTest()

    /**
     * Waits for the sheet's adapter, then measures and lays out the list at exactly 1080 by 2400.
     * This makes rows bound and reachable by findViewHolderForAdapterPosition.
     */
    private fun sheet(activity: HomeActivity): RecyclerView {
        val list = (activity.screen() as VpnConnectedFragment).apps_bottom_sheet_container.findViewById<RecyclerView>(R.id.bottom_list)
        waitFor("the apps sheet") { list.adapter != null }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list
    }

    @Test
    fun firstRunGoesFromTheSplashToTheEntryScreen() {
        // Without the flag that the entry screen stores, the splash leads to enterHomeFragment and
        // the toolbar is visible.
        val activity = launchHome().get()
        assertEquals(R.id.enterHomeFragment, activity.nav().currentDestination?.id)
        assertEquals("Welcome", activity.toolbarTitle())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
    }

    @Test
    fun laterRunGoesFromTheSplashToHome() {
        // What the entry screen leaves behind on the first run.
        sharedPreferences!!.edit().putBoolean("enter_home_fragment_choose_connect_to_me", true).commit()
        // With that flag set, the same launch goes on to homeFragment with the "SecVPN" title.
        val activity = launchHome().get()
        assertEquals(R.id.homeFragment, activity.nav().currentDestination?.id)
        assertEquals("SecVPN", activity.toolbarTitle())
    }

    @Test
    fun aShortReturnKeepsTheScreenAndOneAfterTwoMinutesStartsAgainAtTheSplash() {
        // The controller is kept so the test can pause and resume the same activity.
        val controller = launchHome()
        val activity = controller.get()
        activity.nav().navigate(R.id.privacyPolicyFragment)
        // A pause and resume at once keeps the current destination, even after eight seconds of
        // idling.
        controller.pause().resume()
        idleFor(8)
        assertEquals(R.id.privacyPolicyFragment, activity.nav().currentDestination?.id)
        controller.pause()
        // Stores the resume time 121 000 ms in the past, just over two minutes. The following
        // resume restarts at the splash with the toolbar INVISIBLE. After eight seconds it reaches
        // the entry screen, since the connect-to-me flag was never set.
        sharedPreferences!!.edit().putLong("main_activity_resume_time", System.currentTimeMillis() - 121_000).commit()
        controller.resume()
        assertEquals(R.id.splashFragment, activity.nav().currentDestination?.id)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        idleFor(8)
        assertEquals(R.id.enterHomeFragment, activity.nav().currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
    }

    @Test
    fun enteringWithConnectToMeGoesHomeAndConnects() {
        val activity = launchHome().get()
        val entry = activity.screen() as EnetrHomeFragment
        // Entering with connect-to-me checked leads to home, then to the connected screen once the
        // VPN is up.
        entry.splashChooseConnectToMe.isChecked = true
        entry.enterBtn.performClick()
        idleFor(8)
        assertEquals(R.id.homeFragment, activity.nav().currentDestination?.id)
        waitFor("connected") { VpnServiceDelivery.deliver(); activity.nav().currentDestination?.id == R.id.vpnConnectedFragment }
        assertTrue(VpnlibCore.isVpnConnected())
    }

    @Test
    fun policyLinkOpensThePolicyAsset() {
        val activity = launchHome().get()
        val text = (activity.screen() as EnetrHomeFragment).privatePolicy.text as Spanned
        // The policy text holds exactly one clickable span; clicking it opens
        // privacyPolicyFragment, whose WebView loads the bundled asset.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(activity.findViewById(R.id.privatePolicy))
        idleFor(1)
        assertEquals(R.id.privacyPolicyFragment, activity.nav().currentDestination?.id)
        val webView = activity.screen().requireView() as WebView
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(activity.assets.open("PrivacyPolicy.html").bufferedReader().readText().contains("Privacy"))
    }

    @Test
    fun firstTapAsksForTheVpnPermissionThenTheButtonFollowsToConnected() {
        // A non-null prepare result means VPN permission is still needed, so the first tap must
        // start that intent for a result.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.SETUP_VPN"))
        val activity = launchAtHome()
        val home = activity.screen() as HomeFragment
        val button = home.connect_btn
        button.performClick()
        waitFor("the permission request") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.net.vpn.SETUP_VPN", request.intent.action)
        // Reset to null before RESULT_OK is delivered, so the later prepare call reports
        // permission as granted and the connect can go ahead.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Collects the button status on every poll to show it passed through Connecting on the way
        // to Connected.
        val statuses = mutableSetOf<ConnectBtnView.Status>()
        waitFor("the connected screen") {
            statuses.add(button.status)
            VpnServiceDelivery.deliver()
            activity.nav().currentDestination?.id == R.id.vpnConnectedFragment
        }
        idleFor(1)
        assertTrue(statuses.toString(), ConnectBtnView.Status.Connecting in statuses)
        assertEquals(ConnectBtnView.Status.Connected, button.status)
        assertEquals("Connected", activity.toolbarTitle())
        // Home's last state: connected, no tap hint, the button's animator gone with its window.
        assertEquals("Connected", home.connect_info.text.toString())
        assertEquals(View.INVISIBLE, home.img_connect_hand_click.visibility)
        assertNull(button.connectBtnAnimator)
    }

    @Test
    fun connectUsesTheSavedCountry() {
        val activity = launchAtHome()
        // Set after launch but before the connect, so the connect reads "jp" from the VPN
        // settings.
        VpnSpSetting.sharedPreferences!!.edit().putString("selected_vpn_country", "jp").commit()
        connectFromHome(activity)
        assertEquals("jp", VpnlibCore.getVpnServerCountry())
    }

    @Test
    fun connectedScreenShowsTrafficAndListsTheApps() {
        listOf("com.whatsapp" to "WhatsApp", "com.twitter.android" to "Twitter").forEach { installApp(it.first, it.second) }
        val activity = launchAtHome()
        connectFromHome(activity)
        // Writing 1500 bytes into the tunnel is counted as upload traffic, and the upload status
        // then shows "1.5".
        FileOutputStream(ShadowVpnTunnelBuilder.writer!!.fileDescriptor).write(ByteArray(1500))
        val screen = activity.screen() as VpnConnectedFragment
        waitFor("traffic") { screen.tv_vpn_connected_fragment_server_upload_status.text.contains("1.5") }
        val title = screen.tv_vpn_connected_fragment_server_title.text.toString()
        // The title is the server country, its latency in ms and an elapsed time under ten
        // seconds, for example "Germany:42ms, 00:03".
        assertTrue(title, title.matches(Regex("Germany:\\d+ms, 00:0\\d")))
        val list = sheet(activity)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.app_name)?.text?.toString() }
        assertTrue(names.toString(), names.containsAll(listOf("WhatsApp", "Twitter")))
        // With fewer than five apps the filter row follows them at once.
        assertEquals(5, list.adapter!!.itemCount)
        assertNotNull(list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.img_filter))
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    fun expandingTheAppsSheetShowsTheFirstRowsNames() {
        installApp("com.whatsapp", "WhatsApp")
        val activity = launchAtHome()
        connectFromHome(activity)
        val sheet = (activity.screen() as VpnConnectedFragment).apps_bottom_sheet_container
        val list = sheet.findViewById<RecyclerView>(R.id.bottom_list)
        waitFor("the apps sheet") { list.adapter != null }
        // Frames are drawn before and after the state change so the sheet's layout and animation
        // settle before the row's colour is read.
        drawFrames(activity)
        sheet.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        drawFrames(activity)
        val name = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.app_name)
        // An alpha of 255 means the first app row's name is fully opaque once the sheet is
        // expanded.
        assertEquals(255, Color.alpha(name.currentTextColor))
    }

    @Test
    fun tappingAnAppShowsTheClickAppAdThenLaunchesTheApp() {
        installApp("com.whatsapp", "WhatsApp")
        val activity = launchAtHome()
        connectFromHome(activity)
        val list = sheet(activity)
        val ads0 = AdRepository.interstitialAdRepo.rewardAds + AdRepository.rewardAdRepo.rewardAds
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Polls until the started intent targets the tapped app. By then the click_app scene has
        // shown an ad in one of the repositories.
        waitFor("the app launched") { shadowOf(activity).peekNextStartedActivity()?.`package` == "com.whatsapp" }
        val ads = AdRepository.interstitialAdRepo.rewardAds + AdRepository.rewardAdRepo.rewardAds
        assertTrue(ads.any { (it as ALBaseAd).showScene == "click_app" })
    }

    @Test
    fun filterIconOpensThePerAppSettings() {
        // With five installed apps, the filter row is at adapter position 7.
        listOf("com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.youtube", "com.instagram.android")
            .forEach { installApp(it, it) }
        val activity = launchAtHome()
        connectFromHome(activity)
        sheet(activity).findViewHolderForAdapterPosition(7)!!.itemView.findViewById<View>(R.id.img_filter).performClick()
        idleFor(1)
        assertEquals(R.id.appsChooseFragment, activity.nav().currentDestination?.id)
    }

    @Test
    fun disconnectButtonStopsTheVpnAndTheDropLeavesTheConnectedScreen() {
        val activity = launchAtHome()
        connectFromHome(activity)
        (activity.screen() as VpnConnectedFragment).btn_vpn_connected_fragment_disconnect.performClick()
        waitFor("home") { VpnServiceDelivery.deliver(); activity.nav().currentDestination?.id == R.id.homeFragment }
        // After the screen returns to home, the VPN statistics must also report Stopped.
        waitFor("stopped") { VpnlibCore.getVpnVpnStatistics()?.vpnState == VpnState.Stopped }
    }

    @Test
    fun aConnectThatADialogKeptAtHomeDoesNotStopTheNextOne() {
        val activity = launchAtHome()
        val home = activity.screen() as HomeFragment
        // The dialog is opened over home, so home is still beneath it when the connect button is
        // tapped.
        activity.nav().navigate(R.id.rewardToUnlimitedSpeedDialogFragment)
        idleFor(1)
        home.connect_btn.performClick()
        waitFor("connected") { VpnServiceDelivery.deliver(); VpnlibCore.isVpnConnected() }
        idleFor(1)
        activity.dialog().requireView().findViewById<View>(R.id.tv_cancel).performClick()
        idleFor(1)
        // The VPN is stopped through VpnlibCore rather than through a screen. connectFromHome
        // succeeding afterwards is the real check of this test.
        VpnlibCore.disconnectVpn(activity)
        waitFor("stopped") { VpnServiceDelivery.deliver(); VpnlibCore.getVpnVpnStatistics()?.vpnState == VpnState.Stopped }
        idleFor(1)
        assertEquals(R.id.homeFragment, activity.nav().currentDestination?.id)
        connectFromHome(activity)
    }

    @Test
    fun confirmDisconnectDialogCancelKeepsAndYesStopsTheVpn() {
        val activity = launchAtHome()
        connectFromHome(activity)
        activity.nav().navigate(R.id.confirmDisconnectDialogFragment)
        idleFor(1)
        var dialog = activity.dialog()
        // Three seconds let the native ad load into the dialog's embedded view, whose first child
        // is then the AdMob native view.
        idleFor(3)
        val adView = dialog.requireView().findViewById<EmbeddedAdView>(R.id.embedded_ad_view)
        assertTrue(adView.getChildAt(0) is AdmobNativeAdEmbeddedView)
        // Cancel keeps the VPN connected and returns to vpnConnectedFragment; yes on a second
        // dialog stops it and returns to home.
        dialog.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        idleFor(1)
        assertEquals(R.id.vpnConnectedFragment, activity.nav().currentDestination?.id)
        assertTrue(VpnlibCore.isVpnConnected())

        activity.nav().navigate(R.id.confirmDisconnectDialogFragment)
        idleFor(1)
        dialog = activity.dialog()
        dialog.requireView().findViewById<View>(R.id.tv_yes).performClick()
        waitFor("home") { VpnServiceDelivery.deliver(); activity.nav().currentDestination?.id == R.id.homeFragment }
        waitFor("stopped") { VpnlibCore.getVpnVpnStatistics()?.vpnState == VpnState.Stopped }
    }

    /**
     * Replaces isVpnNativeLibraryAvailable with false. The tests below list com.talrenia.vpnlib
     * under instrumentedPackages so that Robolectric applies this shadow to that library's class.
     */
    @Implements(VpnlibCore::class)
    class ShadowVpnlibCoreWithoutEngine {
        @Implementation
        fun isVpnNativeLibraryAvailable() = false
    }

    @Test
    @Config(instrumentedPackages = ["com.talrenia.vpnlib"], shadows = [ShadowVpnlibCoreWithoutEngine::class])
    fun withoutTheNativeLibraryTheButtonOpensItsScreenAndBackReturns() {
        val activity = launchAtHome()
        (activity.screen() as HomeFragment).connect_btn.performClick()
        idleFor(1)
        // Without the native library, the connect button opens the library screen instead of
        // connecting, and its back button returns to home.
        assertEquals(R.id.fragment_vpn_library_inint, activity.nav().currentDestination?.id)
        activity.screen().requireView().findViewById<View>(R.id.nav_back).performClick()
        idleFor(1)
        assertEquals(R.id.homeFragment, activity.nav().currentDestination?.id)
    }

    @Test
    @Config(instrumentedPackages = ["com.talrenia.vpnlib"], shadows = [ShadowVpnlibCoreWithoutEngine::class])
    fun withoutTheNativeLibraryTheSplashShowsTheNotSupportedWarning() {
        val activity = launchHome().get()
        // Without the native library, the splash leads to notSupportFragment, whose dialog is
        // showing.
        assertEquals(R.id.notSupportFragment, activity.nav().currentDestination?.id)
        assertTrue(activity.dialog().requireDialog().isShowing)
    }

    @Test
    fun theOfflineScreenGoesOnToTheCountryListOnceBackOnline() {
        val activity = launchAtHome()
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Takes the most recently registered NetworkMonitorCallback and drives it with a fake
        // network.
        val callback = shadowOf(manager).networkCallbacks.filterIsInstance<NetworkMonitorCallback>().last()
        val network = ShadowNetwork.newInstance(7)
        callback.onLost(network)
        waitFor("offline") { NetworkMonitor.isOnline.value == false }
        activity.nav().navigate(R.id.networkOfflineFragment)
        idleFor(1)
        assertEquals(R.id.networkOfflineFragment, activity.nav().currentDestination?.id)
        // When the network comes back, the offline screen moves on to the country list.
        callback.onAvailable(network)
        waitFor("the country list") { activity.nav().currentDestination?.id == R.id.vpnCountryListFragment }
    }

    @Test
    fun anOpenDrawerTakesTheBackPress() {
        val activity = launchAtHome()
        activity.findViewById<View>(R.id.ivToolbarHomeActivityHamburgerIcon).performClick()
        // Frames are drawn so the drawer's opening and closing animations finish before its state
        // is checked.
        drawFrames(activity)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, back only closes it: the activity does not finish and home stays
        // current.
        activity.onBackPressed()
        drawFrames(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        assertEquals(R.id.homeFragment, activity.nav().currentDestination?.id)
    }
}
