/*
 * Holds a recommended-server payload: a country string and a list of Vip server entries. Both are
 * null when their JSON keys are absent, and each has a getter and a setter.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RecommendVpnServerData {
    @SerializedName("country")
    private String country;

    @SerializedName("vip")
    private List<Vip> vip;

    public final String getCountry() {
        return this.country;
    }

    public final List<Vip> getVip() {
        return this.vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
