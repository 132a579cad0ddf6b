package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describes one server entry found inside user and recommendation payloads. It holds hostname, ip
 * and port; label strings such as country, title, tag, type, situation and recmd; the ints sort
 * and rso; and the sn and ticket strings. Every string starts empty, so a missing JSON key reads
 * as an empty string rather than null, and the two ints start at 0. Eight setters reject null
 * through the Kotlin runtime check. The setters for hostname, recmd, sn, tag and ticket store null
 * without complaint.
 */
public final class Vip {
    @SerializedName("country")
    private String country = "";

    @SerializedName("hostname")
    private String hostname = "";

    @SerializedName("icon")
    private String icon = "";

    @SerializedName("ip")
    private String ip = "";

    /**
     * The port is kept as a string, whereas TicketData holds its port as a long, so parse it when
     * handing a value from one to the other.
     */
    @SerializedName("port")
    private String port = "";

    @SerializedName("recmd")
    private String recmd = "";

    @SerializedName("rso")
    private int rso;

    @SerializedName("situation")
    private String situation = "";

    @SerializedName("sn")
    private String sn = "";

    /**
     * Zero when the JSON omits sort; nothing in this class orders entries by it.
     */
    @SerializedName("sort")
    private int sort;

    @SerializedName("tag")
    private String tag = "";

    /**
     * Starts empty, but a JSON null for ticket still writes null here, because Gson sets fields
     * reflectively rather than through the setters.
     */
    @SerializedName("ticket")
    private String ticket = "";

    @SerializedName("title")
    private String title = "";

    @SerializedName("type")
    private String type = "";

    @SerializedName("vip")
    private String vip = "";


    public final void setCountry(String country) {
        // Throws when country is null, which keeps the field non-null for callers that set it by
        // hand. Gson writes the field directly and skips this check.
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }

    public final void setIcon(String icon) {
        Intrinsics.checkNotNullParameter(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setIp(String ip) {
        Intrinsics.checkNotNullParameter(ip, "<set-?>");
        this.ip = ip;
    }

    public final void setPort(String port) {
        Intrinsics.checkNotNullParameter(port, "<set-?>");
        this.port = port;
    }

    public final void setSituation(String situation) {
        Intrinsics.checkNotNullParameter(situation, "<set-?>");
        this.situation = situation;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final void setVip(String vip) {
        Intrinsics.checkNotNullParameter(vip, "<set-?>");
        this.vip = vip;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getHostname() {
        return this.hostname;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getPort() {
        return this.port;
    }

    public final String getRecmd() {
        return this.recmd;
    }

    public final int getRso() {
        return this.rso;
    }

    public final String getSituation() {
        return this.situation;
    }

    public final String getSn() {
        return this.sn;
    }

    public final int getSort() {
        return this.sort;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVip() {
        return this.vip;
    }

    /**
     * Unlike the checked setters above, this stores null as given, so getHostname can return null
     * after such a call.
     */
    public final void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public final void setRecmd(String recmd) {
        this.recmd = recmd;
    }

    public final void setRso(int rso) {
        this.rso = rso;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
