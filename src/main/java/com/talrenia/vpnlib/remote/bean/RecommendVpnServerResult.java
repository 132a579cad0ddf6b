/*
 * Wraps a recommended-server reply in the common envelope. Gson fills code, message and success,
 * and it reads the data object into a country plus a list of Vip entries.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class RecommendVpnServerResult {
    @SerializedName("code")
    private int code;

    /**
     * Null when the reply omits data, so callers check it before reading the country or the server
     * list.
     */
    @SerializedName("data")
    private RecommendVpnServerData data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return this.code;
    }

    public final RecommendVpnServerData getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(RecommendVpnServerData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
