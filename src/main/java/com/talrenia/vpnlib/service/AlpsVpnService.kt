/*
 * Runs an Android VPN service whose connect job, launched in GlobalScope, gathers candidate
 * servers from the caller, from VpnApiClient recommendations and from DnsResolver, then sets the
 * connection state to Error or Stopped and stops the service. Stopping goes through the exitEvents
 * channel: innerDisconnectVpn sends a value, and WaitUntilStop receives it, calls into
 * NativeTunnel, closes vpnInterface and calls onReadyStop. CancelActiveJobs then joins that waiter
 * before cancelling the two reader jobs. TunReader moves packets from the tunnel descriptor into
 * NativeTunnel, and WanReader writes native packets back under a byte budget. Both add byte counts
 * to VpnStatistics, which a once-a-second loop turns into speeds while vpnState is 2.
 */
package com.talrenia.vpnlib.service

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import common.core.vpn.tunnel.NativeTunnel
import common.log.core.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.nio.channels.ClosedSelectorException
import java.nio.channels.FileChannel
import java.util.concurrent.CancellationException
import vpnkit.core.engine.api.VpnApiClient
import vpnkit.core.engine.dns.DnsResolver
import vpnkit.core.engine.model.ConnectionState
import vpnkit.core.engine.model.ServerInfo
import vpnkit.core.engine.model.VpnStatistics
import vpnkit.util.log.Logger as VpnkitLogger
import w.i.b.u
import w.i.b.v_2

internal class AlpsVpnService : Service() {

    private val logTag = "LocalVpnService"

    // 2 while the vpn is connected
    private var vpnState = 0

    private val notificationIcon: Int = 0

    /**
     * Rendezvous channel with no buffer: each send in innerDisconnectVpn suspends until
     * WaitUntilStop.run receives it.
     */
    private val exitEvents = Channel<Int>()

    /**
     * Assigned in onCreate; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statistics: VpnStatistics

    // 通知
    private lateinit var notificationHandler: NotificationHandler
    /**
     * NotificationHandler posts nothing while this is null.
     */
    private var notificationBuilder: u? = null

    /**
     * Set by startConnectVpn; innerDisconnectVpn joins it, so a disconnect returns only after the
     * connect attempt has finished.
     */
    private var connectJob: Job? = null

    override fun onCreate() {
        super.onCreate()

        // Handler() with no argument binds to the looper of the calling thread, which here is the
        // thread running onCreate.
        notificationHandler = NotificationHandler()

        statistics = VpnStatistics(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun broadcastStatistics() {
    }

    /**
     * The send comes first and suspends until the stop waiter receives it; only then is connectJob
     * joined, and the join is skipped when connectJob is null.
     */
    private suspend fun innerDisconnectVpn() {
        coroutineScope {
            exitEvents.send(1)
            connectJob?.join()
        }
    }

    private fun onVpnConnected() {
        GlobalScope.launch {
            try {
                // vpnState is rechecked after each one-second sample, so the loop ends within
                // about a second of the state leaving 2.
                while (vpnState == 2) {
                    val startRxBytes = statistics.currentRxBytes
                    val startTxBytes = statistics.currentTxBytes
                    delay(1000)

                    if (statistics.state == ConnectionState.Connected) {
                        // Deltas over the one-second delay are bytes per second: rx at 10000
                        // before and 15000 after gives speedIn 5000. Samples taken while the state
                        // is not Connected are discarded, and the max values only grow.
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
                VpnkitLogger.debug("$logTag computeVpnStateJob CancellationException")
            } catch (e: Throwable) {
                VpnkitLogger.error(e, "$logTag computeVpnStateJob")
            }
        }
    }

    private fun startConnectVpn(servers: List<ServerInfo>) {
        connectJob = GlobalScope.launch {
            // runCatching captures any exception, including cancellation. If startConnectVpn2
            // throws, onFailure ends the attempt in Error with the broadcast and stopSelf.
            runCatching {
                val startTime = System.currentTimeMillis()

                // Worked case: if this returns 5 s after startTime with vpnState 2, the state
                // becomes Error; a return after 90 s gives Stopped, as does any return with
                // vpnState 3.
                startConnectVpn2(servers, true)

                // ending within a minute while not in state 3 counts as an error
                statistics.updateState(
                    if (vpnState != 3 && System.currentTimeMillis() - startTime <= 60000) ConnectionState.Error
                    else ConnectionState.Stopped
                )

                broadcastStatistics()
                // Both the normal path and onFailure end in stopSelf, so the service stops after
                // every attempt.
                stopSelf()
            }.onFailure {
                VpnkitLogger.error(it, "$logTag startConnectVpn")
                statistics.updateState(ConnectionState.Error)
                broadcastStatistics()
                stopSelf()
            }
        }
    }

    private suspend fun startConnectVpn2(servers: List<ServerInfo>, firstAttempt: Boolean) {
        // Both lookups run concurrently inside coroutineScope. If either throws, the other is
        // cancelled and the exception reaches the runCatching in startConnectVpn.
        coroutineScope {
            val recommendServers = async {
                val list = ArrayList<ServerInfo>()
                // A null data or vip yields an empty list rather than an error.
                VpnApiClient.recommendServers(3000L).data?.vip?.let { vipList ->
                    for (vipServer in vipList) {
                        // Entries with a null ticket or sn are skipped; a null hostname becomes an
                        // empty domain.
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
                        VpnkitLogger.debug("$logTag LocalVpnService add recommend server $serverInfo")
                        list.add(serverInfo)
                    }
                }
                list
            }

            // Each resolved IP becomes a ServerInfo with fixed country, city, port, dns, sn and
            // ticket values.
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
                    VpnkitLogger.debug("$logTag LocalVpnService add server from dns $serverInfo")
                    list.add(serverInfo)
                }

                // This branch waits 4 s after resolving, so the merge below takes at least that
                // long even when the recommendations arrive first.
                delay(4000)

                list
            }

            // Caller-supplied servers come first, then recommended ones, then DNS-derived ones,
            // each keeping its own order.
            val serverList = ArrayList(servers)
            serverList.addAll(recommendServers.await())
            serverList.addAll(dnsServers.await())
        }
    }

    private inner class NotificationHandler : Handler() {

        /**
         * msg.obj must be an Array of five Strings in the order rx value, rx unit, tx value, tx
         * unit, title; any other shape throws a cast or index exception.
         */
        override fun handleMessage(msg: Message) {
            val notificationInfo = msg.obj as Array<*>
            val rxSpeedValue = notificationInfo[0] as String // rx speed
            val rxSpeedUnit = notificationInfo[1] as String // rx unit
            val txSpeedValue = notificationInfo[2] as String // tx speed
            val txSpeedUnit = notificationInfo[3] as String // tx unit
            val title = notificationInfo[4] as String // vpn state title

            val sendText = "Sent:         $txSpeedValue \u2191$txSpeedUnit"
            val receivedText = "Received: $rxSpeedValue \u2193$rxSpeedUnit"
            // Units appear only in the two expanded lines: tx "1.2" and rx "3.4" give the content
            // text "1.2↑  3.4↓".
            val contentText = "$txSpeedValue\u2191  $rxSpeedValue\u2193"

            val style = v_2()
            style.b(sendText)
            style.b(receivedText)

            notificationBuilder?.also {
                it.d(title)
                it.c(contentText)

                // disable vibrator
                it.r.vibrate = longArrayOf(0L)

                it.g(null)

                it.h(style)
                // The notify below uses the fixed ID 37780, so each update replaces the previous
                // notification instead of adding another.
                it.r.icon = notificationIcon
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(37780, it.a())
            }
        }
    }

    /**
     * Waits for the stop waiter to finish first, so vpnInterface is already closed and onReadyStop
     * has run, and only then cancels whichever reader is still active. Jobs that are already
     * inactive are left alone.
     */
    class CancelActiveJobs(
        private val service: AlpsVpnService,
        waitUntilStop: Job,
        tunReaderDeferred: Job,
        wanReaderDeferred: Job,
    ) {
        private val waitUntilStop: Job = waitUntilStop
        private val tunReaderDeferred: Job = tunReaderDeferred
        private val wanReaderDeferred: Job = wanReaderDeferred

        /**
         * 等待waitUntilStop结束，并取消tun和wan的读取
         */
        suspend fun run() {
            if (waitUntilStop.isActive) {
                Logger.log("${service.logTag} waitUntilStop is still active, cancel")
                // This is a join, so it suspends until the waiter has received from exitEvents and
                // finished its shutdown steps.
                waitUntilStop.join()
            }
            if (tunReaderDeferred.isActive) {
                Logger.log("${service.logTag} tunReaderDeferred is still active, cancel")
                tunReaderDeferred.cancel()
            }
            if (wanReaderDeferred.isActive) {
                Logger.log("${service.logTag} wanReaderDeferred is still active, cancel")
                wanReaderDeferred.cancel()
            }
        }
    }


    /**
     * 收到停止信号后通知nativeLib，并关闭vpnInterface
     */
    class WaitUntilStop(
        private val service: AlpsVpnService,
        private val nativeLib: NativeTunnel,
        private val onReadyStop: () -> Unit,
    ) {
        /**
         * After the signal arrives, getUnproxyPacket is called and 800 ms pass before vpnInterface
         * is closed and cleared, and onReadyStop is called last. Any exception, including
         * cancellation while waiting, is logged, and onReadyStop is then skipped.
         */
        suspend fun run() {
            try {
                service.exitEvents.receive()
                Logger.log("${service.logTag} waitUntilStop found isStop=true, sending nativeGetUnproxyPacket")
                nativeLib.getUnproxyPacket()
                delay(800L)
                Logger.log("${service.logTag} waitUntilStop closing vpnParcelFileDescriptor")
                service.vpnInterface?.close()
                service.vpnInterface = null
                Logger.log("${service.logTag} waitUntilStop closing set readyStopForWanAndTun = true")
                onReadyStop()
            } catch (e: Throwable) {
                Logger.error(e, "${service.logTag} waitUntilStop")
            }
        }
    }


    /**
     * tun数据送到服务器
     */
    class TunReader(
        private val service: AlpsVpnService,
        private val isStop: () -> Boolean,
        private val nativeHandler: NativeTunnel,
    ) {
        suspend fun run() {
            try {
                // The read starts at offset 8, so at most 2884 packet bytes fit in this 2892-byte
                // direct buffer per read.
                val wanBuffer = ByteBuffer.allocateDirect(2892)
                // The !! throws when vpnInterface is null; the catch below logs it and the reader
                // ends without reading.
                val inputStream = FileInputStream(service.vpnInterface!!.fileDescriptor)
                val vpnInterfaceChannel: FileChannel = inputStream.channel
                while (!isStop()) {
                    wanBuffer.clear()
                    wanBuffer.position(8) // 前8个字节留空
                    val readLenNumber: Int = vpnInterfaceChannel.read(wanBuffer)
                    // Reads that return zero or fewer bytes are skipped, and the loop rechecks
                    // isStop.
                    if (readLenNumber <= 0 || readLenNumber > 2892) {
                        continue
                    }
                    // After flip, the position is 0 and the limit is 8 plus the bytes read, so a
                    // 1400-byte read gives limit 1408. txBytes then grows by the returned length
                    // minus 8, which is 1400 if 1408 is returned.
                    wanBuffer.flip()
                    val vpnDataPackLength: Int = nativeHandler.sendTunPacket(wanBuffer, readLenNumber)
                    service.statistics.txBytes += (vpnDataPackLength - 8).toLong()
                    val timeStampNow = System.currentTimeMillis()
                }
            } catch (e: ClosedChannelException) {
                // A closed channel is the expected way out of the loop, so it is logged as a plain
                // message rather than an error.
                Logger.log("${service.logTag} tun channel closed, exit tun looper")
            } catch (e: Throwable) {
                Logger.error(e, "${service.logTag} handleTun exp")
            }
        }
    }

    /**
     * wan数据送到手机
     */
    class WanReader(
        private val service: AlpsVpnService,
        private val isStop: () -> Boolean,
        private val nativeLib: NativeTunnel,
        private val wanChannel: () -> FileChannel?,
    ) {
        suspend fun run() {
            try {
                while (!isStop()) {
                    // isStop is only rechecked after each batch from receiveWanPackets has been
                    // handled.
                    val sendBack2TunBufferList: List<ByteBuffer> = nativeLib.receiveWanPackets(1000L)
                    for (packet: ByteBuffer in sendBack2TunBufferList) {
                        if (wanChannel() != null) {
                            val packetLimit = packet.limit()
                            // Polls every 20 ms until availableBytes reaches the packet limit,
                            // then writes and charges it. With 2000 available, a 1500-byte packet
                            // leaves 500; if the budget fell below 1500 in the meantime, it is set
                            // to 0 rather than going negative.
                            while (packetLimit > service.speedLimiter.availableBytes) {
                                delay(20L)
                            }
                            wanChannel()?.write(packet)
                            if (service.speedLimiter.availableBytes >= packetLimit) {
                                service.speedLimiter.availableBytes -= packetLimit
                            } else {
                                service.speedLimiter.availableBytes = 0L
                            }
                            // rxBytes counts packet.limit() for each packet that passes the budget
                            // gate.
                            service.statistics.rxBytes += packetLimit.toLong()
                            val timeStampNow = System.currentTimeMillis()
                        } else {
                            // Packets that arrive while wanChannel() is null are dropped with a
                            // level-4 log.
                            Logger.delegate.log(
                                4,
                                null,
                                service.logTag + " recv VPT_N2S_FORWARD when vnsStatus=VPT_N2S_FORWARD, but interface not ready !!ignore"
                            )
                        }
                    }
                }
            } catch (e: ClosedSelectorException) {
                // A closed selector is the expected way out of the loop and is logged as a plain
                // message.
                Logger.log("${service.logTag} wan closed, exiting wan looper")
            } catch (e: Throwable) {
                Logger.error(e, "${service.logTag} handleWan exp")
            }
        }
    }
}
