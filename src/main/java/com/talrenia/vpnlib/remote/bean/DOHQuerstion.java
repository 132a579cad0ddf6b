/*
 * Holds one question of a JSON DNS-over-HTTPS reply: the queried name and record type, with
 * getters only.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class DOHQuerstion {
    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private Integer type;


    public final String getName() {
        return this.name;
    }

    public final Integer getType() {
        return this.type;
    }
}
