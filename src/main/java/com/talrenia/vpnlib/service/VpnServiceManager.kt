/*
 * Relays commands to AlpsVpnService by turning each of its own intent actions into the matching
 * AlpsVpnService action. CONNECT and AUTO_CONNECT set the state to connecting, replace the stored
 * package list and forward it. DISCONNECT and SetMaxSpeed forward without touching the list. A
 * single-thread scheduler runs ServiceCheckTask repeatedly from onCreate until onDestroy shuts it
 * down.
 */
package com.talrenia.vpnlib.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import common.core.vpn.model.ServerInfo
import common.core.vpn.util.ServiceCheckTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class VpnServiceManager : Service() {

    // 1 初始, 2 连接, 3 断开
    var state = 1

    val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /**
     * Kept across commands: a connect intent without the extra reuses the previous list, so
     * excluded packages persist between connections.
     */
    val disablePackages = ArrayList<String>()

    override fun onCreate() {
        // 每10s=10000ms触发一次,首次延后1s=1000ms开始
        scheduler.scheduleWithFixedDelay(ServiceCheckTask(this, this), 1000, 10000, TimeUnit.MILLISECONDS);
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "VpnServiceManager.CONNECT" -> {
                state = 2
                val disablePackages = intent.getStringArrayListExtra("disable_packages")
                if (disablePackages != null) {
                    this.disablePackages.clear()
                    this.disablePackages.addAll(disablePackages)
                }
                // When no server is supplied, CONNECT falls back to auto-connect, so every CONNECT
                // starts AlpsVpnService.
                val vpt_server = intent.getSerializableExtra("vpn_server") as ServerInfo?
                if (vpt_server != null) {
                    val intent = Intent(this, AlpsVpnService::class.java)
                    intent.action = "AlpsVpnService.CONNECT"
                    intent.putExtra("vpn_server", vpt_server)
                    intent.putStringArrayListExtra("disable_packages", this.disablePackages);
                    intent.putExtra("retry_auto", true);
                    startService(intent)
                } else {
                    startAutoConnect(this)
                }
            }

            "VpnServiceManager.DISCONNECT" -> {
                state = 3
                val intent = Intent(this, AlpsVpnService::class.java)
                intent.action = "AlpsVpnService.DISCONNECT"
                startService(intent)
            }

            "VpnServiceManager.SetMaxSpeed" -> {
                // When the caller omits max_speed, 600L * 1000L = 600000 is forwarded.
                val max_speed = intent.getLongExtra("max_speed", 600L * 1000L)
                val intent = Intent(this, AlpsVpnService::class.java)
                intent.action = "AlpsVpnService.SetMaxSpeed"
                intent.putExtra("max_speed", max_speed)
                startService(intent)
            }

            "VpnServiceManager.AUTO_CONNECT" -> {
                state = 2
                val disablePackages = intent.getStringArrayListExtra("disable_packages")
                if (disablePackages != null) {
                    this.disablePackages.clear()
                    this.disablePackages.addAll(disablePackages)
                }
                startAutoConnect(this)
            }
        }
        // If the system kills the service, START_STICKY asks it to recreate the service. The
        // restart may deliver a null intent, which matches no branch and leaves the state at 1.
        return START_STICKY
    }

    /**
     * Forwards the current list, so it must already be updated before this call, as the connect
     * branches do.
     */
    fun startAutoConnect(context: Context) {
        val intent = Intent(context, AlpsVpnService::class.java)
        intent.action = "AlpsVpnService.AUTO_CONNECT"
        intent.putStringArrayListExtra("disable_packages", disablePackages);
        intent.putExtra("retry_auto", true);
        context.startService(intent)
    }

    /**
     * Checks each running service reported by ActivityManager and returns true at the first
     * class-name match. An empty list yields false.
     */
    fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val services = manager.getRunningServices(Integer.MAX_VALUE)
        if (services.isNotEmpty()) {
            for (info in services) {
                if (info.service.className == serviceClass.name) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Binding is unsupported, so clients can only drive this service through startService intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        // shutdown lets a check already running finish but schedules no further runs.
        scheduler.shutdown()
        super.onDestroy()
    }
}
