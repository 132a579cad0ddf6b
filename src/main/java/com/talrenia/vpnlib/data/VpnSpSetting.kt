/*
 * Keeps VPN library settings in a private shared preferences file: a set of disabled package
 * names, recent best-quality server IPs, an app id and a short history of connected server IPs.
 * Every accessor reads or writes through sharedPreferences, so initialize must run first. Before
 * that, getters return empty values or a fresh random id, and setters do nothing.
 */
package com.talrenia.vpnlib.data

import android.content.Context
import android.content.SharedPreferences
import com.talrenia.vpnlib.ext.asHexLower
import com.talrenia.vpnlib.ext.isValid
import java.io.IOException
import java.util.Random

object VpnSpSetting {

    private val SHARED_PREFERENCES_NAME = "vpnlib"

    var sharedPreferences: SharedPreferences? = null

    fun initialize(context: Context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    var disableVpnPackageList: MutableSet<String>
        get() =
            sharedPreferences?.getStringSet(
                "disable_vpn_packages", HashSet<String>()) ?: HashSet<String>()
        set(value) {
            sharedPreferences?.run {
                val e = edit()
                e.putStringSet("disable_vpn_packages", value)
                e.apply()
            }
        }


    /**
     * Stored as a string set, so duplicates collapse and the order given to the setter is not
     * kept; the getter copies the set into a new list.
     */
    var lastBestQualityServerIPs: List<String>
        get() {
            return mutableListOf<String>().apply {
                sharedPreferences?.getStringSet("last_quality_ips", emptySet())?.let {
                    addAll(it)
                }
            }
        }
        set(value) {
            sharedPreferences?.run {
                val e = edit()
                e.putStringSet("last_quality_ips", value.toSet())
                e.commit()
            }
        }


    fun clearBestQualityServerIPsRecord() {
        sharedPreferences?.run {
            val e = edit()
            e.putStringSet("last_quality_ips", emptySet())
            e.commit()
        }
    }

    /**
     * Draws 8 random bytes on every call but uses them only when no aid is stored yet. Writing the
     * result back makes the first value stick for later calls.
     */
    @Throws(IOException::class)
    fun getAid(): String {
        val tmp = ByteArray(8)
        val random = Random()
        random.nextBytes(tmp)

        val defaultValue = tmp.asHexLower
        val aid = sharedPreferences?.getString("aid", tmp.asHexLower) ?: defaultValue

        sharedPreferences?.run {
            val e = edit()
            e.putString("aid", aid)
            e.apply()
        }

        return aid
    }


    /**
     * IPs are stored as one colon-joined string, and entries failing isValid are dropped on read.
     */
    val lastConnectedVpnServerIPs: List<String>
        get() {
            return sharedPreferences?.getString("last_conn_ips", "")?.let {
                val value = it
                if (value.isEmpty()) {
                    return mutableListOf()
                } else {
                    return value.split(":").filter { ip -> ip.isValid }
                }
            } ?: mutableListOf()
        }


    fun addLastConnectedVpnServerIP(ip: String) {
        if (ip.isValid.not()) {
            return
        }
        val recordCount = 5
        val s = sharedPreferences?.getString("last_conn_ips", "") ?: ""
        val records = mutableListOf<String>()
        records.addAll(s.split(":").filter { it.isValid })
        // A known IP returns early without moving to the newest position.
        if (records.contains(ip)) {
            return
        }

        records.add(ip)
        // Drop the oldest record once the limit is passed
        val newSet =
            (if (records.size > recordCount) records.slice(IntRange(1, records.size - 1)) else records).filter {
                it.isValid
            }
        sharedPreferences?.run {
            val e = edit()
            e.putString("last_conn_ips", newSet.joinToString(separator = ":"))
            e.commit()
        }
    }

}
