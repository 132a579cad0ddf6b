/*
 * Gson fills the four private fields from the JSON keys named in SerializedName. Only getters
 * exist, and a key missing from the reply leaves its field at 0, false or null.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of /api/cpi/ip-lookup: the usual envelope around the client's ClientInfo.
 */
public final class ClientInfoResult {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private ClientInfo data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;


    public final int getCode() {
        return this.code;
    }

    public final ClientInfo getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
