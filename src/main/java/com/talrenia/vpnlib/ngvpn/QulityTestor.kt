/*
 * Measures connection quality of VPN servers through a native tester and hands back the servers
 * that connected. startTest does all work on its own thread. It fetches recommended servers from
 * the API within five seconds and serializes them to JSON with Gson for the native side. It then
 * runs the native loop and parses the returned statistics JSON. The native handle is created
 * first, then given servers, run and queried, and it is destroyed in the finally block. preload
 * feeds the result of startTest into shared preferences.
 */
package com.talrenia.vpnlib.ngvpn

import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.remote.Api
import com.talrenia.vpnlib.repo.MainRepo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import com.talrenia.vpnlib.data.VpnSpSetting
import kotlin.concurrent.thread
import kotlin.random.Random

class QulityTestor {

    private val TAG = "QulityTestor"

    /**
     * Returns a native handle that every other native call takes; startTest treats 0 as no
     * instance.
     */
    external fun nativeCreateTestor(): Long

    external fun nativeStopTestor(instance: Long)

    external fun nativeDestroyTestor(instance: Long)

    /**
     * Takes a JSON array of VpnServer as produced by Gson; startTest ignores the returned Int.
     */
    external fun nativeAddVpnServers(instance: Long, jsonServers: String): Int

    external fun nativeRunTestorLoop(instance: Long)

    external fun nativeGetStatistic(instance: Long): String

    external fun nativeGetLastError(instance: Long): String

    private fun getAllServers(country: String): List<VpnServer> {
        // If the cached list is null the result is empty; country "all" matches every server, any
        // other value must equal the server's country exactly.
        val ret = ArrayList<VpnServer>()
        val servers = MainRepo.vpnServerListLiveData.value
        servers?.apply {
            forEach {
                if (country == "all" || it.country == country) {
                    // nextInt's upper bound is exclusive, so ports fall in 1025..9999.
                    val publicPort = Random.nextInt(1025, 10000)
                    val server = VpnServer(
                        type = "udp",
                        country = it.country,
                        title = it.title,
                        hostname = "",
                        ip = it.ip,
                        port = publicPort,
                        vip = it.vip,
                        sn = "YOUR_SERVER_SN",
                        ticket = "YOUR_SERVER_TICKET",
                        ext = "a"
                    )
                    ret.add(server)
                    Logger.d("$TAG getAllServers($country) add server $server")
                }
            }
        }
        return ret
    }

    // fetch recommend servers from the api
    suspend fun getRecommendServers(country: String): ArrayList<VpnServer> {
        val servers = Api.getRecommendVpnServers(country, 10000)
        val ret = ArrayList<VpnServer>()
        // Only the vip list of the response is used, so a null data or vip yields an empty list; a
        // missing sn or ticket becomes the literal text "null".
        servers.data?.apply {
            vip?.forEach {
                val port = Random.nextInt(1025, 10000)
                val vpnServer = VpnServer(
                    type = "udp",
                    country = it.country,
                    title = it.title,
                    hostname = "",
                    ip = it.ip,
                    port = port,
                    vip = it.vip,
                    sn = it.sn ?: "null",
                    ticket = it.ticket ?: "null",
                    ext = "r"
                )
                Logger.d("$TAG fetchRecommendServerList add recommend server $vpnServer")
                ret.add(vpnServer)
            }
        }

        return ret
    }

    fun parseTestorResult(str: String) {

    }

    /**
     * The callback runs on the main dispatcher with connected servers only, and is skipped when no
     * servers were fetched or any step throws.
     */
    fun startTest(callback: (List<JniServerStatic>) -> Unit) {
        thread(name = "quality test thread") {
            // Set once the native tester exists; the finally below destroys it on every way out.
            var instance = 0L
            try {
                val servers = ArrayList<VpnServer>()
                val recommendServers = ArrayList<VpnServer>()
                val allServers = ArrayList<VpnServer>()

                // The result is added only after getRecommendServers returns, so on a timeout
                // withTimeoutOrNull leaves recommendServers empty; fetch errors are logged and
                // also leave servers empty.
                runBlocking() {
                    try {
                        joinAll(
                            launch {
                                // fetch recommend servers list first
                                withTimeoutOrNull(5000) {
                                    recommendServers.addAll(getRecommendServers("all"))
                                }
                            }
                        )

                        servers.addAll(recommendServers)
                    } catch (e: Throwable) {
                        Logger.e("$TAG getRecommendServers", e)
                    }
                }


                if (servers.isEmpty()) {
                    Logger.d("$TAG startTest Server List Empty")
                    // Returning here leaves instance at 0, so the finally block skips
                    // nativeDestroyTestor.
                    return@thread
                }

                instance = nativeCreateTestor()
                val jsonObject = Gson().toJson(servers)
                nativeAddVpnServers(instance, jsonObject)
                nativeRunTestorLoop(instance)
                var result = nativeGetStatistic(instance)
                val serverStatistics: List<JniServerStatic> =
                    Gson().fromJson(result, object : TypeToken<List<JniServerStatic>>() {}.type)

                val filtered = ArrayList<JniServerStatic>()
                // Only entries whose status is exactly "Connected" are kept.
                serverStatistics.forEach {
                    if (it.status == "Connected") {
                        filtered.add(it)
                    }
                }
                // The connTime ordering is used only for logging; the callback receives filtered
                // in the order the native statistics listed them.
                val sorted = filtered.sortedBy { it.connTime }

                sorted.forEach {
                    val message = TAG + " TestResult " + it.title + ":" +
                            it.ip + "(" + it.localAddr + ") connMills=" +
                            it.connTime + " testScore=" + it.testScore + " snt=" + it.testCount + " r=" + it.testReceived + " es=" +
                            it.testErrSeq + " tt=" + it.testTotalTtl
                    Logger.d(message)
                }

                // Blocking here keeps the native instance alive until the callback has finished on
                // the main thread.
                runBlocking(Dispatchers.Main) {
                    callback(filtered)
                }
            } catch (e: Throwable) {
                Logger.e("$TAG::Thread", e)
                return@thread
            } finally {
                if (instance != 0L) {
                    nativeDestroyTestor(instance)
                }
                Logger.d("$TAG QulityTestor test exit.")
            }
        }
    }

    /**
     * Saves the IPs of the first five connected servers under "last_quality_ips", replacing the
     * previous set; duplicate IPs collapse in the set, and nothing is saved when sharedPreferences
     * is null.
     */
    fun preload() {
        startTest {
            val sClear = it.map { it.ip }
            val sEnd = sClear.take(5)

            val sp = VpnSpSetting.sharedPreferences
            sp?.edit()?.apply {
                putStringSet("last_quality_ips", sEnd.toSet())
                commit()
            }
        }
    }
}
