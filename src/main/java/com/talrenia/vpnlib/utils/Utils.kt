/*
 * Holds helpers that pick a DNS server address from the device's connected networks and format
 * byte counts with SI prefixes. times and timesString are parallel lists ordered from largest to
 * smallest, so the same index pairs a duration in milliseconds with its unit name.
 */
package com.talrenia.vpnlib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.util.Patterns
import com.orhanobut.logger.Logger
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import java.util.Locale
import java.util.concurrent.TimeUnit

object Utils {

    /**
     * Here a year is counted as 365 days and a month as 30 days.
     */
    @JvmField
    val times = listOf(
        TimeUnit.DAYS.toMillis(365),
        TimeUnit.DAYS.toMillis(30),
        TimeUnit.DAYS.toMillis(1),
        TimeUnit.HOURS.toMillis(1),
        TimeUnit.MINUTES.toMillis(1),
        TimeUnit.SECONDS.toMillis(1)
    )

    @JvmField
    val timesString = listOf(
        "year",
        "month",
        "day",
        "hour",
        "minute",
        "second"
    )

    // Prefers a DNS server of a wlan interface, then one of any other connected interface,
    // then the built-in default.
    @JvmStatic
    fun getDefaultDns(context: Context): String {
        // This value is returned when no connected wlan network gives an address, or when a
        // failure happens before one is found.
        var dns = "223.5.5.5"
        try {
            // This stays empty unless a wlan address matches, and the check below relies on that.
            var result = ""
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.allNetworks
            activeNetwork.forEach {
                // A network without info or link properties, e.g. one going down, is skipped.
                val networkInfo = cm.getNetworkInfo(it) ?: return@forEach
                if (networkInfo.isConnected) {
                    val linkProperties = cm.getLinkProperties(it) ?: return@forEach
                    Logger.d("DnsInfo iface = ${linkProperties.interfaceName}")
                    Logger.d("DnsInfo dns = ${linkProperties.dnsServers}")
                    // The !! throws when the interface name is null. The catch then returns
                    // whatever dns holds at that point.
                    val isWifi = linkProperties.interfaceName!!.contains("wlan")
                    // Later matches overwrite earlier ones, so the last matching address in
                    // iteration order wins.
                    linkProperties.dnsServers.forEach { a ->
                        if (Patterns.IP_ADDRESS.matcher(a.hostAddress).matches()) {
                            if (isWifi) {
                                result = a.hostAddress
                            } else {
                                dns = a.hostAddress
                            }
                        }
                    }
                }
            }
            if (result.isNotEmpty()) {
                return result
            }
        } catch (e: Throwable) {
            // Any failure falls back to the DNS found so far.
        }
        return dns
    }


    @JvmStatic
    fun humanReadableByteCountSI(eBytes: Long): String {
        var bytes = eBytes
        // For example, 999 returns "999 B".
        if (-1000 < bytes && bytes < 1000) {
            return "$bytes B"
        }
        // Each division in the loop moves ci one prefix up, starting from 'k'.
        val ci: CharacterIterator = StringCharacterIterator("kMGTPE")
        // The threshold is 999950, so values that would round up to 1000.0 move to the next prefix
        // instead. For example, 999999 becomes 999 with 'M' and prints "1.0 MB". 1500000 becomes
        // 1500 and prints "1.5 MB".
        while (bytes <= -999950 || bytes >= 999950) {
            bytes /= 1000
            ci.next()
        }
        return String.format(
            Locale.ENGLISH,
            "%.1f %cB",
            bytes / 1000.0,
            ci.current()
        )
    }
}
