/*
 * Checks the parts of the VPN library that talk to remote hosts: DNS records parsed by DnsSetting,
 * the server list built by MainRepo, and Api calls that try hosts in turn. Most tests use the
 * backend replacement; some point the backend URL at a loopback port where nothing listens, or at
 * a small HttpServer of their own. tearDown points the library back at the replacement so the next
 * test starts from it.
 */
package com.talrenia.vpnlib

import android.app.Application
import com.talrenia.vpnlib.bg.DnsSetting
import com.talrenia.vpnlib.remote.Api
import com.talrenia.vpnlib.repo.MainRepo
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VpnlibRemoteRulesTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        useBackendReplacement()
        app = RuntimeEnvironment.getApplication()
        // A fixed 16-character hex device id.
        VpnlibCore.aid = "0123456789abcdef"
        DnsSetting.currentApiDomainSet.addAll(listOf("api.backend.example", "api2.backend.example"))
    }

    @After
    fun tearDown() {
        // Undoes the backend URL that deadBackend or a test's own server set.
        useBackendReplacement()
    }

    /** A loopback URL on which nothing listens. */
    private fun deadBackend() {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so any request to it fails.
        val port = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(VpnlibCore.backendUrlProperty, "http://127.0.0.1:$port/")
    }

    @Test
    fun dnsRecordsGiveDomainsForwarderCountsAndServerAddresses() = runBlocking {
        // Emptied so the assert shows that doInBackground filled it again from the DNS records.
        DnsSetting.currentCountryServersString = ""
        DnsSetting.doInBackground()
        assertEquals(setOf("api.backend.example", "api2.backend.example"), DnsSetting.currentApiDomainSet)
        assertEquals("forwarder.backend.example", DnsSetting.currentForwarderDomain)
        assertEquals("us:4:de:3:jp:2:sg:1", DnsSetting.currentCountryServersString)
        // Countries with fewer than ten servers have one shard.
        assertEquals(listOf("203.0.113.21", "203.0.113.22", "203.0.113.23"), DnsSetting.getServerIpListByDns("de"))
        // sg has one server and fr none, so fr gives an empty list, not an error.
        assertEquals(listOf("192.0.2.41"), DnsSetting.getServerIpListByDns("sg"))
        assertEquals(emptyList<String>(), DnsSetting.getServerIpListByDns("fr"))
        // Host names resolve through A records of the node data.
        assertEquals(listOf("192.0.2.32"), DnsSetting.getDomainIPs("jp2.nodes.example"))
    }

    @Test
    fun aServerWithABadPortIsLeftOutOfTheListAndTheOthersStay() {
        // Serves a list of two servers: the first with a port that is no number, the second with
        // 5338.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/api/v1/users") { exchange ->
            val body = ("{\"code\":0,\"success\":true,\"data\":{\"vip\":[{\"country\":\"us\",\"title\":\"No port\",\"ip\":\"192.0.2.1\",\"port\":\"\"}," +
                "{\"country\":\"de\",\"title\":\"Good\",\"ip\":\"192.0.2.2\",\"port\":\"5338\"}]}}").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            System.setProperty(VpnlibCore.backendUrlProperty, "http://127.0.0.1:${server.address.port}/")
            // Cleared so waitFor only passes once this load has posted its own list.
            MainRepo.vpnServerListLiveData.value = null
            runBlocking { MainRepo.loadServerListFromRemote(app) }
            waitFor("the list") { MainRepo.vpnServerListLiveData.value != null }
            // The entry with the bad port is left out and the other one stays, its port read as a
            // number.
            assertEquals(listOf("Good" to 5338), MainRepo.vpnServerListLiveData.value!!.map { it.title to it.port })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun apiTakesTheFirstAnsweringHostAndFailsWhenNoneAnswers() {
        val countries = runBlocking { Api.getVpnServerInfoByCountry(5000L) }
        assertEquals(listOf("us" to 4, "de" to 3, "jp" to 2, "sg" to 1), countries.map { it.country to it.total })

        deadBackend()
        // With nothing answering, the call throws instead of returning an empty list.
        val e = assertThrows(RuntimeException::class.java) { runBlocking { Api.getVpnServerInfoByCountry(1000L) } }
        assertEquals("getVpnServerInfoByCountry Failed", e.message)
    }

    @Test
    fun countryTotalsMatchTheServersOfEachCountryAndAFailedLoadKeepsThem() {
        MainRepo.vpnServerListLiveData.value = null
        MainRepo.vpnServerInfoByCountryLiveData.value = null
        runBlocking {
            MainRepo.loadVpnServerInfoByCountry(app)
            MainRepo.loadServerListFromRemote(app)
        }
        waitFor("lists") { MainRepo.vpnServerListLiveData.value != null && MainRepo.vpnServerInfoByCountryLiveData.value != null }
        val countries = MainRepo.vpnServerInfoByCountryLiveData.value!!
        // Each country's total must equal the number of servers listed for it.
        assertEquals(countries.associate { it.country to it.total },
            MainRepo.vpnServerListLiveData.value!!.groupingBy { it.country }.eachCount())

        deadBackend()
        runBlocking { MainRepo.loadVpnServerInfoByCountry(app) }
        // A condition that holds at once just drains the main looper once, so any post from the
        // failed load is delivered before the compare.
        waitFor("queued posts") { true }
        // The failed load leaves the earlier country list in place.
        assertEquals(countries, MainRepo.vpnServerInfoByCountryLiveData.value)
    }
}
