/*
 * Gson-mapped status envelope that pairs an error code, a message and status text with an optional
 * JniServerStatic payload under the data key.
 */
package com.talrenia.vpnlib.ngvpn;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class JniVpnStatistic {
    @SerializedName("data")
    private JniServerStatic data;
    @SerializedName("err_code")
    private int errCode;
    @SerializedName("err_msg")
    private String errMsg = "";
    @SerializedName("status")
    private String status = "";

    public final void setErrMsg(String errMsg) {
        Intrinsics.checkNotNullParameter(errMsg, "<set-?>");
        this.errMsg = errMsg;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final JniServerStatic getData() {
        return this.data;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setData(JniServerStatic data) {
        this.data = data;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
