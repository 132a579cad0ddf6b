/*
 * Keeps the user's chosen VPN server and starts or stops the VPN service through intents. The
 * chosen server is stored as JSON in shared preferences under "selected_vpn_server". The init
 * block restores it into selectedServer, and saveSelectedServer writes it and reconnects if a
 * connection is up or underway. startVpn reads the server back from preferences, so a save must
 * finish before a start. Most LiveData fields are the same objects held by VpnManager,
 * ConnectionState and VpnStatusStore, so their state is shared with any other code using those
 * stores.
 */
package com.dallalin.secvpn.vms

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.main.connection.ConnectionState
import app.ui.main.events.AppEvents
import app.ui.main.permission.VpnPermission
import app.ui.main.status.VpnStatusStore
import app.util.log.Logger
import app.vpn.core.VpnManager
import app.vpn.core.db.DbManager
import app.vpn.core.model.ServerInfo
import app.vpn.core.model.VpnState
import app.vpn.core.model.VpnStats
import app.vpn.core.prefs.Event
import app.vpn.core.prefs.Prefs
import com.talrenia.vpnlib.service.VpnServiceManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class MainViewModel : ViewModel(), CoroutineScope by MainScope() {

    /**
     * Only Granted lets startVpn send a connect intent, and nothing in this class sets it to
     * Granted, so other code must update it.
     */
    var permissionState: VpnPermission = VpnPermission.NotGrant
    val isLoading = MutableLiveData(false)
    val serverListState: MutableLiveData<VpnStats> = VpnManager.serverListState
    val vpnConnected: MutableLiveData<Boolean> = ConnectionState.vpnConnected
    val pendingStatus: MutableLiveData<Event<Boolean>> = VpnStatusStore.pendingStatus
    val serverState: MutableLiveData<Event<VpnStats>> = VpnStatusStore.serverState//server 状态
    val vpnStatus: MutableLiveData<VpnState> = VpnStatusStore.vpnStatus//vpn 状态

    val selectedServer: MutableLiveData<ServerInfo> = MutableLiveData()



    /**
     * This is the same set instance as VpnManager.disabledPackages, but startVpn and
     * getDisabledPackages read "disable_vpn_packages" from preferences instead.
     */
    val disabledPackages: HashSet<String> = VpnManager.disabledPackages

    init {
        val event = AppEvents.booleanEvent
        // A missing key and the "" written by saveSelectedServer for null both give a null server.
        var s = Prefs.sharedPreferences.getString("selected_vpn_server", "");
        // Malformed or incompatible JSON becomes null instead of throwing.
        val server: ServerInfo? = try { // 防止类型不匹配
            if (!s.isNullOrEmpty()) Gson().fromJson(s, ServerInfo::class.java) else null
        } catch (e: Throwable) {
            null
        }
        selectedServer.k(server)

    }
    fun saveSelectedServer(context: Context,server: ServerInfo?){
        val b = server == null
        if (b){
            // commit = true writes synchronously, so a startVpn launched right after already reads
            // the new value.
            Prefs.sharedPreferences.edit(commit = true) {
                putString("selected_vpn_server", "")
            }
        }else{
            Prefs.sharedPreferences.edit(commit = true) {
                putString("selected_vpn_server", Gson().toJson(server, ServerInfo::class.java))
            }
        }

        selectedServer.k(server)

        // If the VPN is idle, the choice is only saved. If it is connected, startVpn sends a new
        // connect intent without a disconnect first.
        if (isConnected()) {
            startVpn(context)
        } else if (isConnecting()) {
            // 正在连接时先断开,等待关闭后再用新服务器连接
            GlobalScope.launch {
                stopVpn(context)
                // If closing takes longer than 5000 ms, the wait ends with null and startVpn runs
                // anyway.
                withTimeoutOrNull(5000) {
                    awaitConnectionClosed()
                }
                startVpn(context)
            }
        }


    }
    fun getDisabledPackages():Set<String>{
        // The default set makes `!!` hold when the key is absent.
        return Prefs.sharedPreferences.getStringSet("disable_vpn_packages", HashSet<String>())!!
    }

    fun startVpn(context: Context) {
        Logger.log("fragmentLife startVpn start....")

        GlobalScope.launch(Dispatchers.b) {
            // Without permission, the coroutine waits up to 5000 ms, then checks again.
            if (permissionState != VpnPermission.Granted) {

                isLoading.k(true)
                withTimeoutOrNull(5000) {
                    awaitPermissionGrant()
                }
            }
            if (permissionState != VpnPermission.Granted) {
                // A toast is shown from the main thread only.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "no vpn permission", Toast.LENGTH_SHORT).show()
                }
            } else {
                //1,启动vpn
                var s = Prefs.sharedPreferences.getString("selected_vpn_server", "");
                val server: ServerInfo? = try { // 防止类型不匹配
                    if (!s.isNullOrEmpty()) Gson().fromJson(s, ServerInfo::class.java) else null
                } catch (e: Throwable) {
                    null
                }
                // A null server, or a saved server whose host and name pair is not in the
                // database, makes b true, which picks AUTO_CONNECT with no vpn_server extra.
                val b = (server == null) || !DbManager.vpnServerEntityDao.exists(server.host,server.name)
                if (b) {
                    val connectIntent = Intent(context, VpnServiceManager::class.java)
                    connectIntent.action = "VpnServiceManager.AUTO_CONNECT"
                    // The set is copied into an ArrayList because putStringArrayListExtra takes an
                    // ArrayList.
                    val listDisables = ArrayList<String>()
                    val iterator =
                        Prefs.sharedPreferences.getStringSet("disable_vpn_packages", HashSet<String>())!!.iterator()
                    while (iterator.hasNext()) {
                        listDisables.add(iterator.next())
                    }
                    connectIntent.putStringArrayListExtra("disable_packages", listDisables)
                    connectIntent.putExtra("retry_auto", true)
                    context.startService(connectIntent)
                } else {
                    val connectIntent = Intent(context, VpnServiceManager::class.java)
                    // Only this branch passes the chosen server; both branches send the same
                    // disabled-package list and retry_auto.
                    connectIntent.action = "VpnServiceManager.CONNECT"
                    connectIntent.putExtra("vpn_server", server)
                    val listDisables = ArrayList<String>()
                    val iterator =
                        Prefs.sharedPreferences.getStringSet("disable_vpn_packages", HashSet<String>())!!.iterator()
                    while (iterator.hasNext()) {
                        listDisables.add(iterator.next())
                    }
                    connectIntent.putStringArrayListExtra("disable_packages", listDisables)
                    connectIntent.putExtra("retry_auto", true)
                    context.startService(connectIntent)
                }
            }
        }
    }

    fun stopVpn(context: Context) {
        val serviceIntent = Intent(context, VpnServiceManager::class.java)
        serviceIntent.action = "VpnServiceManager.DISCONNECT"
        // startService returns at once, so the service may still be connected after this call;
        // callers that need it closed wait separately.
        context.startService(serviceIntent)
    }

    fun logFcmExtras(intent: Intent) {
        intent.extras?.let { bundle ->
            for (key in bundle.keySet()) {
                // A key with a null value is logged as "null", since toString is called on a
                // nullable value.
                val value = intent.extras?.get(key)
                Logger.log("checkFCMMessage Key: $key Value: ${value.toString()}")
            }
        }
    }

    fun isConnecting(): Boolean {
        // Both status checks delegate to VpnStatusStore, so they reflect the shared state and not
        // anything held in this class.
        return VpnStatusStore.isConnecting()
    }

    fun isConnected(): Boolean {
        return VpnStatusStore.isConnected()
    }
}
