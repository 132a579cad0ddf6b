/*
 * Holds the data object of a ticket reply. It carries a server ip and port; country, title, icon
 * and vip strings; the sn and ticket strings; and an expiry time. Gson fills every field by its
 * JSON key. sn and ticket start as empty strings, while the other strings start null and stay so
 * when their keys are absent.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TicketData {
    @SerializedName("country")
    private String country;

    @SerializedName("expire_time")
    private long expire_time;

    @SerializedName("icon")
    private String icon;

    @SerializedName("ip")
    private String ip;

    /**
     * The port is a long here, whereas Vip stores its port as a string, so convert explicitly when
     * moving a value between the two.
     */
    @SerializedName("port")
    private long port;

    @SerializedName("sn")
    private String sn = "";

    @SerializedName("ticket")
    private String ticket = "";

    @SerializedName("title")
    private String title;

    @SerializedName("vip")
    private String vip;


    public final void setSn(String sn) {
        // Kotlin's runtime check throws when the argument is null, so neither sn nor ticket
        // becomes null through its setter. Gson sets fields directly, so a JSON null still reaches
        // the field.
        Intrinsics.checkNotNullParameter(sn, "<set-?>");
        this.sn = sn;
    }

    public final void setTicket(String ticket) {
        Intrinsics.checkNotNullParameter(ticket, "<set-?>");
        this.ticket = ticket;
    }

    public final String getCountry() {
        return this.country;
    }

    public final long getExpire_time() {
        return this.expire_time;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getIp() {
        return this.ip;
    }

    public final long getPort() {
        return this.port;
    }

    public final String getSn() {
        return this.sn;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVip() {
        return this.vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setPort(long port) {
        this.port = port;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }
}
