/*
 * Wraps a user API reply in the common envelope. Gson fills code, message and success, and it
 * reads the data object into the user record with its layout, role and server list.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class UserApiHttpResult {
    @SerializedName("code")
    private int code;

    /**
     * Null when the reply omits data, so check it before reading any user field.
     */
    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;


    public final int getCode() {
        return this.code;
    }

    public final Data getData() {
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

    public final void setData(Data data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
