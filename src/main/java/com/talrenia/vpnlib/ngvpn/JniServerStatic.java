/*
 * Gson-mapped record of one server's connection and test figures, with each field bound to a
 * snake_case JSON key by @SerializedName. The implicit no-argument constructor lets the field
 * initialisers run, so String fields absent from the JSON stay empty instead of null, and numeric
 * fields stay zero. String setters reject null with an exception, while numeric setters store any
 * value unchanged. No method relates one field to another. An instance is carried as the data
 * member of JniVpnStatistic.
 */
package com.talrenia.vpnlib.ngvpn;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class JniServerStatic {
    /**
     * The JSON key, not the Java field name, decides what is read. Renaming a field is harmless,
     * but editing an annotation string changes which key is matched.
     */
    @SerializedName("conn_mills")
    private long connMills;
    @SerializedName("conn_time")
    private long connTime;
    @SerializedName("country")
    private String country = "";
    @SerializedName("ext")
    private String ext = "";
    @SerializedName("hostname")
    private String hostname = "";
    @SerializedName("ip")
    private String ip = "";
    @SerializedName("local_addr")
    private String localAddr = "";
    /**
     * port is an int with no range check, so any value from JSON or setPort is kept as given.
     */
    @SerializedName("port")
    private int port;
    @SerializedName("st")
    private String st = "";
    @SerializedName("status")
    private String status = "";
    /**
     * The test_* fields are stored independently, and nothing here derives testScore from
     * testCount, testReceived or the other counters.
     */
    @SerializedName("test_count")
    private int testCount;
    @SerializedName("test_err_seq")
    private int testErrSeq;
    @SerializedName("test_received")
    private int testReceived;
    @SerializedName("test_score")
    private int testScore;
    @SerializedName("test_timestamp")
    private long testTimestamp;
    @SerializedName("test_total_ttl")
    private int testTotalTtl;
    @SerializedName("title")
    private String title = "";
    /**
     * The traffic totals use long, so counts above 2,147,483,647 still fit.
     */
    @SerializedName("total_recv")
    private long totalRecv;
    @SerializedName("total_sent")
    private long totalSent;

    /**
     * Kotlin's null check throws before assignment, so this setter never stores null.
     */
    public final void setCountry(String country) {
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }

    public final void setExt(String ext) {
        Intrinsics.checkNotNullParameter(ext, "<set-?>");
        this.ext = ext;
    }

    public final void setHostname(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "<set-?>");
        this.hostname = hostname;
    }

    public final void setIp(String ip) {
        Intrinsics.checkNotNullParameter(ip, "<set-?>");
        this.ip = ip;
    }

    public final void setLocalAddr(String localAddr) {
        Intrinsics.checkNotNullParameter(localAddr, "<set-?>");
        this.localAddr = localAddr;
    }

    public final void setSt(String st) {
        Intrinsics.checkNotNullParameter(st, "<set-?>");
        this.st = st;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    /**
     * Getters return the stored values directly, with no copying or defaulting.
     */
    public final long getConnMills() {
        return this.connMills;
    }

    public final long getConnTime() {
        return this.connTime;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getExt() {
        return this.ext;
    }

    public final String getHostname() {
        return this.hostname;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getLocalAddr() {
        return this.localAddr;
    }

    public final int getPort() {
        return this.port;
    }

    public final String getSt() {
        return this.st;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getTestCount() {
        return this.testCount;
    }

    public final int getTestErrSeq() {
        return this.testErrSeq;
    }

    public final int getTestReceived() {
        return this.testReceived;
    }

    public final int getTestScore() {
        return this.testScore;
    }

    public final long getTestTimestamp() {
        return this.testTimestamp;
    }

    public final int getTestTotalTtl() {
        return this.testTotalTtl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getTotalRecv() {
        return this.totalRecv;
    }

    public final long getTotalSent() {
        return this.totalSent;
    }

    /**
     * The numeric setters need no null check because primitives cannot be null, and none of them
     * validates the value.
     */
    public final void setConnMills(long connMills) {
        this.connMills = connMills;
    }

    public final void setConnTime(long connTime) {
        this.connTime = connTime;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public final void setTestErrSeq(int testErrSeq) {
        this.testErrSeq = testErrSeq;
    }

    public final void setTestReceived(int testReceived) {
        this.testReceived = testReceived;
    }

    public final void setTestScore(int testScore) {
        this.testScore = testScore;
    }

    public final void setTestTimestamp(long testTimestamp) {
        this.testTimestamp = testTimestamp;
    }

    public final void setTestTotalTtl(int testTotalTtl) {
        this.testTotalTtl = testTotalTtl;
    }

    public final void setTotalRecv(long totalRecv) {
        this.totalRecv = totalRecv;
    }

    public final void setTotalSent(long totalSent) {
        this.totalSent = totalSent;
    }
}
