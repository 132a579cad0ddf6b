package com.talrenia.vpnlib.utils

import java.net.InetAddress

object IPUtil {

    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /**
     * An IPv4 address given as a number, most significant byte first (1.2.3.4 is 0x01020304).
     */
    @JvmStatic
    fun long2inet(ip: Long): InetAddress {
        val bytes = ByteArray(4) { i -> (ip shr (24 - 8 * i) and 0xff).toByte() }
        return InetAddress.getByAddress(bytes)
    }

    @JvmStatic
    fun isIPv4(ip: String?): Boolean {
        return ip != null && IPV4.matches(ip)
    }
}
