/*
 * onStartCommand routes the intents. StartVpn launches one session coroutine, which gathers the
 * servers that have tickets, builds the tunnel and hands it to runEngine. runEngine stores the
 * native handle in instance, runs the blocking engine loop on its own thread and polls that loop
 * until the thread ends. instance is the state the intents share: StopVpn, the filters and
 * onDestroy act on the engine only while it is non-zero. Every state change goes through post,
 * which publishes a copy of the single statistics object.
 */
package com.talrenia.vpnlib.ngvpn

import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.dallalin.secvpn.R
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.SocketType
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.remote.Api
import com.talrenia.vpnlib.utils.Utils
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.concurrent.thread

/**
 * The VPN service that VpnlibCore starts. On StartVpn it takes the recommended servers of a country
 * (or the one server given) with their tickets from the backend, opens the tunnel without the
 * disabled apps, runs the native engine on it and posts the engine's statistics once a second.
 */
class NgVpnService : VpnService() {

    private val TAG = "NgVpnService"

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The running session; startVpn checks it, so a second StartVpn while one is active is
     * ignored.
     */
    private var session: Job? = null

    /**
     * Native engine handle, 0 when no engine exists. The session coroutine writes it and
     * onStartCommand and onDestroy read it on the main thread, hence volatile.
     */
    @Volatile
    private var instance = 0L
    /**
     * Mutable totals of the current session; only the copies made in post leave the service.
     */
    private val statistics = VpnStatistics()

    external fun nativeCreateVpn(tunFd: Int): Long

    external fun nativeAddVpnServers(instance: Long, jsonServers: String): Int

    external fun nativeRunVpnLoop(instance: Long)

    external fun nativeStopVpn(instance: Long)

    external fun nativeDestroyVpn(instance: Long)

    external fun nativeGetStatistic(instance: Long): String

    external fun nativeFilterIP(instance: Long, ip: String)

    external fun nativeFilterDomain(instance: Long, domain: String)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d("$TAG onStartCommand ${intent?.action}")
        // A null intent or unknown action does nothing. FilterIP and FilterDomain are dropped
        // while no engine exists, and missing string extras become empty.
        when (intent?.action) {
            "NgVpnService::Action::StartVpn" -> startVpn(
                intent.getStringArrayListExtra("disable_packages") ?: arrayListOf(),
                intent.getStringExtra("country"),
                intent.getStringExtra("server")
            )
            "NgVpnService::Action::StopVpn" -> stopVpn()
            "NgVpnService::Action::FilterIP" -> if (instance != 0L) nativeFilterIP(instance, intent.getStringExtra("ip") ?: "")
            "NgVpnService::Action::FilterDomain" -> if (instance != 0L) nativeFilterDomain(instance, intent.getStringExtra("domain") ?: "")
        }
        return START_NOT_STICKY
    }

    private fun startVpn(disablePackages: List<String>, country: String?, serverJson: String?) {
        if (session?.isActive == true) {
            Logger.d("$TAG startVpn ignored, a session is running")
            return
        }
        statistics.reset()
        post(VpnState.FetchingServer)
        session = scope.launch {
            try {
                // An explicit server skips the recommendation step. Its ticket and sn come from
                // the backend within 5000 ms; if the reply has no data, both keep what the JSON
                // gave.
                val servers = if (serverJson != null) {
                    val server = Gson().fromJson(serverJson, VpnServer::class.java)
                    Api.getVpnServerTicket(5000L, server).data?.let {
                        server.ticket = it.ticket
                        server.sn = it.sn
                    }
                    arrayListOf(server)
                } else {
                    VpnlibCore.qualityTestor.getRecommendServers(country ?: "all")
                }
                // An empty list fails too. For example, three servers that all have empty tickets
                // end the session with BEST_NOT_EXIST (8), and no tunnel is opened.
                if (servers.none { it.ticket.isNotEmpty() }) {
                    fail(JniVpnErrors.JNI_VPN_ERROR_BEST_NOT_EXIST, "no vpn server for ${country ?: "the chosen server"}")
                    return@launch
                }
                post(VpnState.Connecting)
                val builder = Builder()
                    .setSession(getString(R.string.app_name))
                    .setMtu(1500)
                    .addAddress("10.8.0.2", 32)
                    .addRoute("0.0.0.0", 0)
                    .addDnsServer(Utils.getDefaultDns(this@NgVpnService))
                disablePackages.forEach {
                    // Apps that are not installed cannot be named to the builder.
                    try {
                        builder.addDisallowedApplication(it)
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                }
                // establish() gives null while the app is not prepared as the VPN app.
                val fd = builder.establish()
                if (fd == null) {
                    fail(JniVpnErrors.JNI_VPN_ERROR_TUN_OPEN, "vpn tunnel not established")
                    return@launch
                }
                runEngine(fd, servers)
            } catch (e: CancellationException) {
            } catch (e: Throwable) {
                // Cancellation from stopVpn is swallowed above, so it is not reported. Any other
                // throwable becomes NON_CONNECTED with its message.
                Logger.e(e, "$TAG startVpn")
                fail(JniVpnErrors.JNI_VPN_ERROR_NON_CONNECTED, e.message ?: e.toString())
            } finally {
                stopSelf()
            }
        }
    }

    private suspend fun runEngine(fd: ParcelFileDescriptor, servers: List<VpnServer>) {
        val engine = nativeCreateVpn(fd.fd)
        // Published before the servers are added and the loop starts, so from here on StopVpn
        // stops the engine instead of cancelling the coroutine.
        instance = engine
        nativeAddVpnServers(engine, Gson().toJson(servers))
        // nativeRunVpnLoop blocks until the engine stops, so it gets its own thread while this
        // coroutine polls; the thread ending is what ends the while loop.
        val loop = thread(name = "ngvpn engine") { nativeRunVpnLoop(engine) }
        try {
            while (loop.isAlive) {
                delay(1000)
                val jni = Gson().fromJson(nativeGetStatistic(engine), JniVpnStatistic::class.java)
                // Codes 0 (CODE_START) and 11 (STOP_BY_USER) count as no error. Any other code
                // stops the engine, posts Error and ends polling.
                if (jni.errCode != JniVpnErrors.JNI_VPN_ERROR_CODE_START && jni.errCode != JniVpnErrors.JNI_VPN_ERROR_STOP_BY_USER) {
                    nativeStopVpn(engine)
                    fail(jni.errCode, jni.errMsg)
                    break
                }
                val data = jni.data ?: continue
                if (jni.status == "Connected") {
                    onStatistic(data, servers)
                }
            }
            // Waits for the loop thread to return after a stop before the engine is destroyed.
            loop.join()
        } finally {
            // Zeroed before destroy, so later FilterIP, FilterDomain, StopVpn and onDestroy take
            // their no-engine paths.
            instance = 0L
            nativeDestroyVpn(engine)
            fd.close()
        }
        // A session that failed keeps Error as its last posted state instead of being overwritten
        // with Stopped.
        if (statistics.vpnState != VpnState.Error) {
            post(VpnState.Stopped)
        }
    }

    private fun onStatistic(data: JniServerStatic, servers: List<VpnServer>) {
        // Only the first Connected sample of a session sets the start time, the server whose ip
        // matches the engine's, and the socket type. The socket type is matched by name ignoring
        // case, and is NONE if nothing matches.
        if (statistics.vpnState != VpnState.Connected) {
            statistics.connectedTimestamp = System.currentTimeMillis()
            statistics.vpnServer = servers.firstOrNull { it.ip == data.ip }
            statistics.socketType =
                SocketType.values().firstOrNull { it.name.equals(data.st, ignoreCase = true) } ?: SocketType.NONE
        }
        // Per-second rates are the difference between successive engine totals. For example, sent
        // totals of 10000 then 13000 give sendBytes1S 3000.
        statistics.sendBytes1S = data.totalSent - statistics.totalSendBytes
        statistics.recvBytes1S = data.totalRecv - statistics.totalRecvBytes
        statistics.totalSendBytes = data.totalSent
        statistics.totalRecvBytes = data.totalRecv
        statistics.maxSendSpeed1S = maxOf(statistics.maxSendSpeed1S, statistics.sendBytes1S)
        statistics.maxRecvSpeed1S = maxOf(statistics.maxRecvSpeed1S, statistics.recvBytes1S)
        post(VpnState.Connected)
    }

    /**
     * With an engine, only the native stop is requested; the loop thread then ends and runEngine
     * posts Stopped unless an error was posted. Without an engine, the session is still fetching
     * servers or building the tunnel, so it is cancelled and Stopped is posted here.
     */
    private fun stopVpn() {
        val engine = instance
        if (engine != 0L) {
            post(VpnState.Stopping)
            nativeStopVpn(engine)
        } else {
            session?.cancel()
            post(VpnState.Stopped)
            stopSelf()
        }
    }

    /**
     * Records the code and message, posts Error, and also sends the message to the separate error
     * LiveData.
     */
    private fun fail(errCode: Int, errMsg: String) {
        Logger.e("$TAG error $errCode $errMsg")
        statistics.lastError = errCode
        statistics.errMsg = errMsg
        post(VpnState.Error)
        VpnlibCore.getVpnErrorLiveData().postValue(errMsg)
    }

    /** Each post hands on a copy, so observers never see a later change of this session. */
    private fun post(state: VpnState) {
        statistics.vpnState = state
        val copy = VpnStatistics()
        copy.vpnState = state
        copy.vpnServer = statistics.vpnServer
        copy.socketType = statistics.socketType
        copy.connectedTimestamp = statistics.connectedTimestamp
        copy.totalSendBytes = statistics.totalSendBytes
        copy.totalRecvBytes = statistics.totalRecvBytes
        copy.sendBytes1S = statistics.sendBytes1S
        copy.recvBytes1S = statistics.recvBytes1S
        copy.maxSendSpeed1S = statistics.maxSendSpeed1S
        copy.maxRecvSpeed1S = statistics.maxRecvSpeed1S
        copy.lastError = statistics.lastError
        copy.errMsg = statistics.errMsg
        VpnlibCore.getVpnStatisticLiveData().postValue(copy)
    }

    /**
     * Stops a running engine before cancelling the scope, which cancels the session coroutine.
     */
    override fun onDestroy() {
        if (instance != 0L) {
            nativeStopVpn(instance)
        }
        scope.cancel()
        super.onDestroy()
    }
}
