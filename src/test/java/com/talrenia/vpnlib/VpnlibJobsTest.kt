/*
 * Runs the whole VPN library under Robolectric against the local backend replacement: initialize
 * loads lists and DNS settings, connectVpn and the bypass calls start NgVpnService intents, and
 * the shadow builder gives the tunnel as a pipe. VpnlibCore only queues start intents, so each
 * call is followed by deliver(), which hands the intent to the service as the system would. Every
 * wait polls the main looper through waitFor, because results arrive as LiveData posts. tearDown
 * waits for initialize's loads and stops any service still running, so no test leaves work for the
 * next.
 */
package com.talrenia.vpnlib

import android.app.Application
import android.content.Context
import com.talrenia.vpnlib.bean.SocketType
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.bg.DnsSetting
import com.talrenia.vpnlib.ngvpn.NgVpnService
import com.talrenia.vpnlib.repo.MainRepo
import java.io.FileOutputStream
import ngvpnclient.EngineStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnTunnelBuilder::class])
class VpnlibJobsTest {

    private lateinit var app: Application
    /**
     * Null until the first deliver(); tearDown takes a non-null value as a connection still to
     * stop.
     */
    private var service: ServiceController<NgVpnService>? = null

    @Before
    fun setUp() {
        useBackendReplacement()
        app = RuntimeEnvironment.getApplication()
        // LiveData and DnsSetting are shared objects, so values from an earlier test are cleared
        // before initialize loads again.
        MainRepo.vpnServerListLiveData.value = null
        MainRepo.vpnServerInfoByCountryLiveData.value = null
        VpnlibCore.getVpnStatisticLiveData().value = VpnStatistics()
        // Cleared so connected() only sees the apps that this test's connection left out.
        ShadowVpnTunnelBuilder.disallowed.clear()
        // DnsSetting is one object for the whole run: forget what an earlier test class loaded.
        DnsSetting.currentCountryServersString = ""
        DnsSetting.currentApiDomainSet.clear()
        // Starts the background loads of lists, DNS settings and the quality test that the tests
        // and tearDown wait on.
        VpnlibCore.initialize(app)
    }

    /**
     * Lets the work that initialize and the service started finish, so that no LiveData post is
     * left queued on the main looper that the next test would lose.
     */
    @After
    fun tearDown() {
        val prefs = app.getSharedPreferences("vpnlib", Context.MODE_PRIVATE)
        waitFor("the loads of initialize") {
            MainRepo.vpnServerListLiveData.value != null && MainRepo.vpnServerInfoByCountryLiveData.value != null &&
                prefs.contains("last_quality_ips")
        }
        // A test that stops its own connection sets service back to null, so the stop is not sent
        // twice.
        if (service != null) {
            VpnlibCore.disconnectVpn(app)
            deliver()
            waitFor("stopped") { statistics().vpnState == VpnState.Stopped }
        }
        // Closes the write end of the last tunnel pipe.
        ShadowVpnTunnelBuilder.writer?.close()
    }

    private fun statistics() = VpnlibCore.getVpnVpnStatistics()!!

    /** Hands the intent that VpnlibCore started to the service, as the system would. */
    private fun deliver() {
        val intent = shadowOf(app).nextStartedService
        // The first intent creates the service; later ones go to the same instance, so the
        // connection and its stop reach one service.
        service = (service?.withIntent(intent) ?: Robolectric.buildService(NgVpnService::class.java, intent).create())
            .startCommand(0, 1)
    }

    private fun connected(ip: String) {
        waitFor("connected to $ip") { VpnlibCore.isVpnConnected() }
        assertEquals(ip, VpnlibCore.getVpnServerIp())
        // Besides the app from disableVpnPackageList, the tunnel must leave out
        // com.utorrent.client, which is in DefaultForbidPackages.forbidNames.
        assertTrue(ShadowVpnTunnelBuilder.disallowed.containsAll(listOf("com.example.mail", "com.utorrent.client")))
    }

    @Test
    fun initializeLoadsSettingsAndListsFromTheBackend() {
        assertTrue(VpnlibCore.aid, VpnlibCore.aid.matches(Regex("[0-9a-f]{16}")))
        assertEquals("SecVPN", VpnlibCore.appName)
        waitFor("lists and DNS settings") {
            VpnlibCore.getVpnServerListLiveData().value != null &&
                VpnlibCore.getVpnServerInfoByCountryLiveData().value != null &&
                DnsSetting.currentCountryServersString.isNotEmpty() &&
                DnsSetting.currentApiDomainSet.contains("api.backend.example")
        }
        assertEquals(setOf("api.backend.example", "api2.backend.example"), DnsSetting.currentApiDomainSet)
        // Country and server count pairs; their sum, 4+3+2+1, is the 10 servers of the list below,
        // in the same country order.
        assertEquals("us:4:de:3:jp:2:sg:1", DnsSetting.currentCountryServersString)
        assertEquals(listOf("us", "de", "jp", "sg"), VpnlibCore.getVpnServerInfoByCountryLiveData().value!!.map { it.country })
        assertEquals(10, VpnlibCore.getVpnServerListLiveData().value!!.size)
    }

    @Test
    fun nativeLibraryIsAvailable() {
        assertTrue(VpnlibCore.isVpnNativeLibraryAvailable())
    }

    @Test
    fun qualityTestStoresTheConnectedServers() {
        val prefs = app.getSharedPreferences("vpnlib", Context.MODE_PRIVATE)
        waitFor("last_quality_ips") { prefs.contains("last_quality_ips") }
        assertEquals(setOf("203.0.113.21", "198.51.100.13", "198.51.100.11", "192.0.2.31", "203.0.113.22"),
            prefs.getStringSet("last_quality_ips", null))
    }

    @Test
    fun aQualityTestWhoseCallbackFailsStillReleasesItsNativeTester() {
        val prefs = app.getSharedPreferences("vpnlib", Context.MODE_PRIVATE)
        waitFor("the quality test of initialize") { prefs.contains("last_quality_ips") }
        // Reads the private map of native testers by reflection, and notes which ones already
        // exist before the test.
        val engines = EngineStandIn::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as Map<*, *>
        val before = engines.keys.toSet()
        var called = false
        // The callback throws, and no tester made for this run may stay in the map after it.
        VpnlibCore.qualityTestor.startTest { called = true; throw IllegalStateException("the callback failed") }
        waitFor("the callback") { called }
        waitFor("the tester released") { (engines.keys - before).isEmpty() }
    }

    @Test
    fun connectToTheBestServerCountsTunnelBytesAndDisconnects() {
        VpnlibCore.disableVpnPackageList = setOf("com.example.mail")
        VpnlibCore.connectVpn(app, "all")
        deliver()
        // The best server for "all" is the same one that "de" gives in bypassReachesTheEngine.
        connected("203.0.113.21")
        assertEquals(SocketType.UDP, statistics().socketType)
        // Bytes written to the far end of the pipe enter the tunnel as the device's outgoing
        // traffic, so they are counted as sent.
        FileOutputStream(ShadowVpnTunnelBuilder.writer!!.fileDescriptor).write(ByteArray(1500))
        waitFor("bytes counted") { statistics().totalSendBytes == 1500L }

        VpnlibCore.disconnectVpn(app)
        deliver()
        waitFor("stopped") { statistics().vpnState == VpnState.Stopped }
        // The stop is already done here, so tearDown must not send another.
        service = null
    }

    @Test
    fun connectToAChosenCountry() {
        VpnlibCore.disableVpnPackageList = setOf("com.example.mail")
        VpnlibCore.connectVpn(app, "jp")
        deliver()
        connected("192.0.2.31")
        assertEquals("jp", VpnlibCore.getVpnServerCountry())
    }

    @Test
    fun connectToOneServer() {
        VpnlibCore.disableVpnPackageList = setOf("com.example.mail")
        waitFor("server list") { VpnlibCore.getVpnServerListLiveData().value != null }
        // Picks a server from the loaded list; it must be loaded first, since first() throws on a
        // list with no sg entry.
        val server = VpnlibCore.getVpnServerListLiveData().value!!.first { it.country == "sg" }
        VpnlibCore.connectVpnToServer(app, server)
        deliver()
        connected("192.0.2.41")
        assertEquals("Singapore", VpnlibCore.getVpnServerTitle())
    }

    @Test
    fun bypassReachesTheEngine() {
        VpnlibCore.disableVpnPackageList = setOf("com.example.mail")
        VpnlibCore.connectVpn(app, "de")
        deliver()
        connected("203.0.113.21")
        VpnlibCore.bypassIP(app, "198.51.100.99")
        // Each bypass call queues its own intent, which needs its own deliver() before the engine
        // sees it.
        deliver()
        VpnlibCore.bypassDomain(app, "bank.example")
        deliver()
        assertTrue(EngineStandIn.bypassed.containsAll(listOf("198.51.100.99", "bank.example")))
    }

    @Test
    fun countryWithoutServersEndsInError() {
        // The backend data has no fr servers, so the start ends in Error with the same message in
        // the statistics and in the error LiveData.
        VpnlibCore.connectVpn(app, "fr")
        deliver()
        waitFor("error") { statistics().vpnState == VpnState.Error }
        assertEquals("no vpn server for fr", statistics().errMsg)
        assertEquals("no vpn server for fr", VpnlibCore.getVpnErrorLiveData().value)
        assertTrue(VpnlibCore.isVpnNotConnected())
    }
}
