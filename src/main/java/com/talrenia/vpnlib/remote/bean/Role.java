/*
 * Describes the account role inside a user record: account type, title, an integer status, and a
 * start time and end time. Gson fills each field from its snake_case key, and every field has a
 * getter and a setter.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class Role {
    @SerializedName("account_type")
    private String accountType;

    /**
     * Kept as the raw long from the JSON and 0 when the key is absent. Nothing here converts its
     * unit, so compare it only with values in the same unit.
     */
    @SerializedName("end_time")
    private long endTime;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("status")
    private int status;

    @SerializedName("title")
    private String title;

    public final String getAccountType() {
        return this.accountType;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
