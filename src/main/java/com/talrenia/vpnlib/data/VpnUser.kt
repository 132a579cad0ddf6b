package com.talrenia.vpnlib.data

import com.google.gson.annotations.SerializedName

/**
 * vpn 用户信息
 *
 * @param mid 用户 id
 * @param token token
 */
data class VpnUser(
    @SerializedName("mid")
    val mid: String,
    @SerializedName("token")
    val token: String,
)
