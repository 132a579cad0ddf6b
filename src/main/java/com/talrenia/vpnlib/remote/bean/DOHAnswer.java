/*
 * Represents one answer record from a JSON DNS-over-HTTPS reply: the record name, its data, its
 * type and its TTL. toString joins all four into one line in the form name=..., type=...,
 * data=..., TTL=....
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class DOHAnswer {
    @SerializedName("type")
    private final Integer type = 0;
    @SerializedName("TTL")
    private final Integer TTL = type;

    @SerializedName("data")
    private String data;

    @SerializedName("name")
    private String name;


    public final String getData() {
        return this.data;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getTTL() {
        return this.TTL;
    }

    public final Integer getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "name=" + this.name + ", type=" + this.type + ", data=" + this.data + ", TTL=" + this.TTL;
    }
}
