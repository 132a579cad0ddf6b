package com.dallalin.secvpn.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.dallalin.secvpn.R
import com.dallalin.secvpn.ui.activity.HomeActivity
import com.dallalin.secvpn.ui.fragment.HomeFragment
import com.dallalin.secvpn.utils.sharedPreferences
import com.talrenia.vpnlib.ShadowVpnTunnelBuilder
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.waitFor
import com.talrenia.vpnlib.ngvpn.NgVpnService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService

/** Before each screens test: no VPN yet, and the VPN permission granted on an earlier run. */
fun beforeScreensTest() {
    VpnlibCore.getVpnStatisticLiveData().value = VpnStatistics()
    VpnServiceDelivery.service = null
    ShadowVpnService.setPrepareResult(null)
}

/**
 * After each screens test: the VPN stopped and the start's loads done, so that nothing the test started posts into
 * the next one's LiveData.
 */
fun afterScreensTest() {
    ShadowVpnService.setPrepareResult(null)
    if (!VpnlibCore.isVpnNotConnected()) {
        VpnlibCore.disconnectVpn(RuntimeEnvironment.getApplication())
        waitFor("stopped") { VpnServiceDelivery.deliver(); VpnlibCore.getVpnVpnStatistics()?.vpnState == VpnState.Stopped }
    }
    waitFor("the loads of the start") { VpnlibCore.getVpnServerInfoByCountryLiveData().value != null }
    ShadowVpnTunnelBuilder.writer?.close()
}

/** Starts HomeActivity as the launcher does and lets the main looper run through the splash. */
fun launchHome(): ActivityController<HomeActivity> =
    Robolectric.buildActivity(HomeActivity::class.java).setup().also { idleFor(8) }

/**
 * Starts HomeActivity as on a return within two minutes of the last pause: it goes straight home, past the splash
 * (and so without the splash's auto-connect).
 */
fun launchAtHome(): HomeActivity {
    sharedPreferences!!.edit().putLong("main_activity_resume_time", System.currentTimeMillis()).commit()
    return launchHome().get().also { assertEquals(R.id.homeFragment, it.nav().currentDestination?.id) }
}

/** Taps home's connect button (VPN permission granted) and waits for the connected screen. */
fun connectFromHome(activity: HomeActivity) {
    (activity.screen() as HomeFragment).connect_btn.performClick()
    waitFor("the connected screen") { VpnServiceDelivery.deliver(); activity.nav().currentDestination?.id == R.id.vpnConnectedFragment }
}

fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Runs a second of frames, drawing each, so that animated views (the drawer) move as on a screen. */
fun drawFrames(activity: Activity) {
    val canvas = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
    repeat(60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        activity.window.decorView.draw(canvas)
    }
}

fun HomeActivity.nav() = findNavController(R.id.nav_host_fragment)

fun HomeActivity.toolbarTitle() = findViewById<TextView>(R.id.tvToolbarHomeActivityTitle).text.toString()

/** The screen the navigation graph shows now. */
fun HomeActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

/** The dialog destination on top of the screen. */
fun HomeActivity.dialog(): DialogFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()

/** Hands the intents the app sent to NgVpnService over to it, as the system would. */
object VpnServiceDelivery {
    var service: ServiceController<NgVpnService>? = null

    fun deliver() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            service = (service?.withIntent(intent) ?: Robolectric.buildService(NgVpnService::class.java, intent).create())
                .startCommand(0, 1)
        }
    }
}

/** Installs a launchable app that asks for the network, as the per-app lists look for. */
fun installApp(packageName: String, label: String) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(PackageInfo().apply {
        this.packageName = packageName
        requestedPermissions = arrayOf("android.permission.INTERNET")
        applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
    })
    pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" } })
}
