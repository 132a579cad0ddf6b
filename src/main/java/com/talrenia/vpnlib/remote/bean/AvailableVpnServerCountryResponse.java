/*
 * Models a reply that lists server countries. Gson reads the JSON data array into a list of
 * per-country entries, each holding a country name and a total. The usual code, message and
 * success fields sit alongside the list.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AvailableVpnServerCountryResponse {

    @SerializedName("code")
    private int code;

    /**
     * The JSON key is data even though the field is named list; it is null when that key is
     * absent.
     */
    @SerializedName("data")
    private List<ServerInfoByCountry> list;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;


    public final int getCode() {
        return this.code;
    }

    public final List<ServerInfoByCountry> getList() {
        return this.list;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setList(List<ServerInfoByCountry> list) {
        this.list = list;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
