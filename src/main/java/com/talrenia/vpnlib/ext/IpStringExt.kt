package com.talrenia.vpnlib.ext

import com.talrenia.vpnlib.utils.IPUtil

/**
 * True when the string is a dotted IPv4 address.
 */
val String.isValid: Boolean
    get() = IPUtil.isIPv4(this)
