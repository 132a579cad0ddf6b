package com.talrenia.vpnlib.service

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import vpnkit.core.engine.api.VpnApiClient
import vpnkit.core.engine.dns.DnsResolver
import vpnkit.core.engine.model.ConnectionState
import vpnkit.core.engine.model.ServerInfo
import vpnkit.core.engine.model.VpnStatistics
import vpnkit.util.log.Logger
import w.i.b.u
import w.i.b.v_2

internal class AlpsVpnService : Service() {

    private val logTag = "LocalVpnService"

    // 2 while the vpn is connected
    private var vpnState = 0

    private val notificationIcon: Int = 0

    private val exitEvents = Channel<Int>()

    private lateinit var statistics: VpnStatistics

    // 通知
    private lateinit var notificationHandler: NotificationHandler
    private var notificationBuilder: u? = null

    private var connectJob: Job? = null

    override fun onCreate() {
        super.onCreate()

        notificationHandler = NotificationHandler()

        statistics = VpnStatistics(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun broadcastStatistics() {
    }

    private suspend fun innerDisconnectVpn() {
        coroutineScope {
            // The channel has no buffer, so this send suspends until a receiver takes the value.
            // Joining afterwards means this returns only once the connect coroutine has finished.
            exitEvents.send(1)
            connectJob?.join()
        }
    }

    private fun onVpnConnected() {
        GlobalScope.launch {
            try {
                // Samples the byte counters one second apart, so each delta is bytes per second.
                // For example, rx going from 10000 to 15000 gives speedIn 5000. The loop stops on
                // the first check after vpnState leaves 2.
                while (vpnState == 2) {
                    val startRxBytes = statistics.currentRxBytes
                    val startTxBytes = statistics.currentTxBytes
                    delay(1000)

                    // Samples taken while the state is not Connected are dropped, but the loop
                    // keeps running.
                    if (statistics.state == ConnectionState.Connected) {
                        val deltaRxBytes = statistics.currentRxBytes - startRxBytes
                        statistics.speedIn = deltaRxBytes
                        val deltaTxBytes = statistics.currentTxBytes - startTxBytes
                        statistics.speedOut = deltaTxBytes

                        if (deltaTxBytes > statistics.maxSpeedOut) statistics.maxSpeedOut = deltaTxBytes
                        if (deltaRxBytes > statistics.maxSpeedIn) statistics.maxSpeedIn = deltaRxBytes

                        broadcastStatistics()
                    }
                }
            } catch (e: CancellationException) {
                Logger.debug("$logTag computeVpnStateJob CancellationException")
            } catch (e: Throwable) {
                Logger.error(e, "$logTag computeVpnStateJob")
            }
        }
    }

    private fun startConnectVpn(servers: List<ServerInfo>) {
        connectJob = GlobalScope.launch {
            // runCatching captures any exception, including cancellation. If startConnectVpn2
            // throws, onFailure ends the attempt in Error with the broadcast and stopSelf.
            runCatching {
                val startTime = System.currentTimeMillis()

                startConnectVpn2(servers, true)

                // ending within a minute while not in state 3 counts as an error
                statistics.updateState(
                    if (vpnState != 3 && System.currentTimeMillis() - startTime <= 60000) ConnectionState.Error
                    else ConnectionState.Stopped
                )

                broadcastStatistics()
                stopSelf()
            }.onFailure {
                Logger.error(it, "$logTag startConnectVpn")
                statistics.updateState(ConnectionState.Error)
                broadcastStatistics()
                stopSelf()
            }
        }
    }

    private suspend fun startConnectVpn2(servers: List<ServerInfo>, firstAttempt: Boolean) {
        // Both fetches run concurrently, and the scope waits for both. A failure in one cancels
        // the other and rethrows here.
        coroutineScope {
            val recommendServers = async {
                val list = ArrayList<ServerInfo>()
                VpnApiClient.recommendServers(3000L).data?.vip?.let { vipList ->
                    for (vipServer in vipList) {
                        // Entries missing ticket or sn are skipped entirely.
                        if (vipServer.ticket == null || vipServer.sn == null) continue
                        val serverInfo = ServerInfo(
                            country = vipServer.country,
                            city = vipServer.title,
                            domain = vipServer.hostname ?: "",
                            ip = vipServer.ip,
                            port = vipServer.port.toInt(),
                            dns = vipServer.vip,
                            sn = vipServer.sn ?: "null",
                            ticket = vipServer.ticket ?: "null"
                        )
                        Logger.debug("$logTag LocalVpnService add recommend server $serverInfo")
                        list.add(serverInfo)
                    }
                }
                list
            }

            val dnsServers = async {
                val list = ArrayList<ServerInfo>()

                val ips = DnsResolver.resolveServers()
                for (ip in ips) {
                    val serverInfo = ServerInfo(
                        country = "us",
                        city = "default",
                        domain = "",
                        ip = ip,
                        port = 5338, // default port
                        dns = "10.230.0.1", // default dns
                        sn = "1122334455667788", // default sn
                        ticket = "DEFAULT_TICKET_PLACEHOLDER" // default ticket
                    )
                    Logger.debug("$logTag LocalVpnService add server from dns $serverInfo")
                    list.add(serverInfo)
                }

                // Holds the DNS-derived list for at least 4 s after resolution, so the merge below
                // waits at least that long.
                delay(4000)

                list
            }

            // Order is kept: caller-supplied servers first, then recommended, then DNS-derived.
            val serverList = ArrayList(servers)
            serverList.addAll(recommendServers.await())
            serverList.addAll(dnsServers.await())
        }
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, here the one running
     * onCreate.
     */
    private inner class NotificationHandler : Handler() {

        override fun handleMessage(msg: Message) {
            // msg.obj must be an array of at least five Strings in this order. Anything else
            // throws here.
            val notificationInfo = msg.obj as Array<*>
            val rxSpeedValue = notificationInfo[0] as String // rx speed
            val rxSpeedUnit = notificationInfo[1] as String // rx unit
            val txSpeedValue = notificationInfo[2] as String // tx speed
            val txSpeedUnit = notificationInfo[3] as String // tx unit
            val title = notificationInfo[4] as String // vpn state title

            val sendText = "Sent:         $txSpeedValue \u2191$txSpeedUnit"
            val receivedText = "Received: $rxSpeedValue \u2193$rxSpeedUnit"
            val contentText = "$txSpeedValue\u2191  $rxSpeedValue\u2193"

            val style = v_2()
            style.b(sendText)
            style.b(receivedText)

            // With no builder the update is dropped. The fixed id 37780 makes each notify replace
            // the previous notification.
            notificationBuilder?.also {
                it.d(title)
                it.c(contentText)

                // disable vibrator
                it.r.vibrate = longArrayOf(0L)

                it.g(null)

                it.h(style)
                it.r.icon = notificationIcon
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(37780, it.a())
            }
        }
    }
}
