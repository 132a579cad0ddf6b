/*
 * Carries the envelope of a server reply. Gson fills code, message, success and the nested data
 * object from the matching JSON keys, and callers read them through the getters.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class AttributeSdkLoadRateResult {
    @SerializedName("code")
    private int code;

    /**
     * Stays null if the reply has no data key, so check it before calling getPf.
     */
    @SerializedName("data")
    private AttributeSdkLoadRateResultData data;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;


    public final int getCode() {
        return this.code;
    }

    public final AttributeSdkLoadRateResultData getData() {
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

    public final void setData(AttributeSdkLoadRateResultData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
