package com.talrenia.vpnlib.ext

import java.util.Locale

/**
 * [ByteArray.asHexLower] 字节数组转换为 16 进制。（小写，无分隔）
 */
val ByteArray.asHexLower: String
    get() = this.joinToString("") {
        "%02x".format(Locale.ENGLISH, it.toInt() and 0xff)
    }

/**
 * [ByteArray.asHexUpper] 字节数组转换为 16 进制。（大写，无分隔）
 */
val ByteArray.asHexUpper: String
    get() = this.joinToString("") {
        "%02X".format(Locale.ENGLISH, it.toInt() and 0xff)
    }
