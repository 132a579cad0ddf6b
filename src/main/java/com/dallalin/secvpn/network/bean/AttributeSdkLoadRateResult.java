/*
 * Gson model of a response envelope holding a numeric code, a success flag, a message and a nested
 * data object with the load rates. Gson fills the fields by their SerializedName keys after using
 * the no-argument constructor, so keys absent from the JSON leave code at 0, success false, and
 * message and data null.
 */
package com.dallalin.secvpn.network.bean;

public final class AttributeSdkLoadRateResult {
    @com.google.gson.annotations.SerializedName("code")
    private int code;
    @com.google.gson.annotations.SerializedName("data")
    private AttributeSdkLoadRateResultData data;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("success")
    private boolean success;

    public AttributeSdkLoadRateResult() {
    }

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
