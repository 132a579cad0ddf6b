/*
 * Holds one entry of the available-country list: a country name, which is empty when the key is
 * absent, and a total count. setCountry rejects null through the Kotlin runtime check, but Gson
 * writes the field directly and bypasses that check.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ServerInfoByCountry {

    @SerializedName("country")
    private String country = "";

    @SerializedName("total")
    private int total;

    public final void setCountry(String country) {
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }

    public final String getCountry() {
        return this.country;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
