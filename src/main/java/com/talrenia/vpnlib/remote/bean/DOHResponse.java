/*
 * Maps a JSON DNS-over-HTTPS reply. Status is the DNS response code, the booleans mirror the DNS
 * header flags TC, RD, RA, AD and CD, and Answer holds the returned records.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DOHResponse {
    @SerializedName("AD")
    private boolean AD;

    @SerializedName("CD")
    private boolean CD;

    @SerializedName("RA")
    private boolean RA;

    @SerializedName("RD")
    private boolean RD;

    /**
     * Zero is the DNS NOERROR code; any other value reports a DNS error.
     */
    @SerializedName("Status")
    private int Status;

    @SerializedName("TC")
    private boolean TC;

    /**
     * Null when the JSON has no Answer key, so check it before iterating over the records.
     */
    @SerializedName("Answer")
    private List<DOHAnswer> answer;


    public final boolean getAD() {
        return this.AD;
    }

    public final List<DOHAnswer> getAnswer() {
        return this.answer;
    }

    public final boolean getCD() {
        return this.CD;
    }

    public final boolean getRA() {
        return this.RA;
    }

    public final boolean getRD() {
        return this.RD;
    }

    public final int getStatus() {
        return this.Status;
    }

    public final boolean getTC() {
        return this.TC;
    }

    public final void setAnswer(List<DOHAnswer> answer) {
        this.answer = answer;
    }
}
