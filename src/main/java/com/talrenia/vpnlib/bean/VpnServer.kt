package com.talrenia.vpnlib.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 一个代理实体数据（不包括用户信息、token 等等）
 *
 * type: 服务器协议类型（默认 udp）
 * country: 国家标识（默认 all）
 * title: 标识
 * hostname: 主机名
 * ip: ip 地址
 * port: 端口
 * vip: vip 地址
 * ping: ping 值
 * sn: sn 码
 * ticket: ticket
 * ext: 拓展字段
 */
class VpnServer(
    @SerializedName("type")
    var type: String = "udp",

    @SerializedName("country")
    var country: String = "all",

    @SerializedName("title")
    var title: String = "unknown",

    @SerializedName("hostname")
    var hostname: String = "",

    @SerializedName("ip")
    var ip: String,

    @SerializedName("port")
    var port: Int = 5338,

    @SerializedName("vip")
    var vip: String = "",

    @SerializedName("ping")
    var ping: Long = 2000L,

    @SerializedName("sn")
    var sn: String = "",

    @SerializedName("ticket")
    var ticket: String = "",

    @SerializedName("ext")
    var ext: String = "",

    ) : Serializable {

    /**
     * Clears every field except type, which keeps its value. Cleared values are empty or zero, not
     * the constructor defaults, so port becomes 0 rather than 5338.
     */
    fun reset() {
        country = ""
        title = ""
        hostname = ""
        ip = ""
        port = 0
        vip = ""
        ping = 0
        sn = ""
        ticket = ""
        ext = ""
    }

    /**
     * Omits hostname, port, sn and ticket; an empty ext leaves a trailing colon.
     */
    override fun toString(): String {
        return "$type:$title::$ip:$ext"
    }
}
