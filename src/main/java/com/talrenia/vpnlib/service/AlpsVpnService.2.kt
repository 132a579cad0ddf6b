package com.talrenia.vpnlib.service

import common.core.vpn.tunnel.NativeTunnel
import common.log.core.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.nio.channels.ClosedSelectorException
import java.nio.channels.FileChannel

class AlpsVpnService {

    /**
     * Joins the stop job before touching the readers, so the interface is already closed and
     * onReadyStop has run by the time the tun and wan readers are cancelled.
     */
    class CancelActiveJobs(
        private val service: AlpsVpnService,
        metaActor: Job,
        tunReaderDeferred: Job,
        wanReaderDeferred: Job,
    ) {
        private val waitUntilStop: Job = metaActor
        private val tunReaderDeferred: Job = tunReaderDeferred
        private val wanReaderDeferred: Job = wanReaderDeferred

        /**
         * 等待waitUntilStop结束，并取消tun和wan的读取
         */
        suspend fun run() {
            if (waitUntilStop.isActive) {
                Logger.log("${service.logTag} waitUntilStop is still active, cancel")
                // Suspends here until WaitUntilStop finishes. A stopped job is not waited on.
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
        suspend fun run() {
            try {
                // Suspends until one exit event arrives. Every step below runs once for that
                // event.
                service.exitEvents.receive()
                Logger.log("${service.logTag} waitUntilStop found isStop=true, sending nativeGetUnproxyPacket")
                // The native side is told first, then given 800 ms before the descriptor is closed
                // under it.
                nativeLib.getUnproxyPacket()
                delay(800L)
                Logger.log("${service.logTag} waitUntilStop closing vpnParcelFileDescriptor")
                service.vpnInterface?.close()
                // Cleared so later readers of vpnInterface see no interface instead of a closed
                // one.
                service.vpnInterface = null
                Logger.log("${service.logTag} waitUntilStop closing set readyStopForWanAndTun = true")
                // Runs only after the descriptor is closed. A failure in an earlier step skips it.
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
                // The first 8 bytes are reserved, so one read holds at most 2892 - 8 = 2884 packet
                // bytes.
                val wanBuffer = ByteBuffer.allocateDirect(2892)
                // Needs vpnInterface set before run. A null interface throws here, and the error
                // is logged below.
                val inputStream = FileInputStream(service.vpnInterface!!.fileDescriptor)
                val vpnInterfaceChannel: FileChannel = inputStream.channel
                while (!isStop()) {
                    wanBuffer.clear()
                    wanBuffer.position(8) // 前8个字节留空
                    val readLenNumber: Int = vpnInterfaceChannel.read(wanBuffer)
                    // Empty or failed reads are skipped, and the loop re-checks isStop.
                    if (readLenNumber <= 0 || readLenNumber > 2892) {
                        continue
                    }
                    // Position goes to 0 and limit to 8 + read length. A 100-byte packet gives
                    // limit 108, header included.
                    wanBuffer.flip()
                    val vpnDataPackLength: Int = nativeHandler.sendTunPacket(wanBuffer, readLenNumber)
                    // Drops the 8 reserved bytes from the count. A return of 108 adds 100.
                    service.statistics.txBytes += (vpnDataPackLength - 8).toLong()
                    val timeStampNow = System.currentTimeMillis()
                }
            } catch (e: ClosedChannelException) {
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
                    // Each batch is fully handled before isStop is checked again.
                    val sendBack2TunBufferList: List<ByteBuffer> = nativeLib.receiveWanPackets(1000L)
                    for (packet: ByteBuffer in sendBack2TunBufferList) {
                        if (wanChannel() != null) {
                            val packetLimit = packet.limit()
                            // Holds the packet in 20 ms steps until the budget covers its whole
                            // size.
                            while (packetLimit > service.speedLimiter.availableBytes) {
                                delay(20L)
                            }
                            // The channel is looked up again, so a channel that went null since
                            // the check is not written to.
                            wanChannel()?.write(packet)
                            // Clamped so the budget never goes below zero.
                            if (service.speedLimiter.availableBytes >= packetLimit) {
                                service.speedLimiter.availableBytes -= packetLimit
                            } else {
                                service.speedLimiter.availableBytes = 0L
                            }
                            // Counts the packet limit, not the bytes write reports.
                            service.statistics.rxBytes += packetLimit.toLong()
                            val timeStampNow = System.currentTimeMillis()
                        } else {
                            Logger.delegate.log(
                                4,
                                null,
                                service.logTag + " recv VPT_N2S_FORWARD when vnsStatus=VPT_N2S_FORWARD, but interface not ready !!ignore"
                            )
                        }
                    }
                }
            } catch (e: ClosedSelectorException) {
                Logger.log("${service.logTag} wan closed, exiting wan looper")
            } catch (e: Throwable) {
                Logger.error(e, "${service.logTag} handleWan exp")
            }
        }
    }
}
