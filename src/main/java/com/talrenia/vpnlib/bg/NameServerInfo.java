/*
 * Holds a base URL, an endpoint and a ct value in final fields; the constructor takes endpoint
 * before ct.
 */
package com.talrenia.vpnlib.bg;

public final class NameServerInfo {
    public final String baseUrl;
    public final String ct;
    public final String endpoint;

    public NameServerInfo(String baseUrl, String endpoint, String ct) {
        this.baseUrl = baseUrl;
        this.endpoint = endpoint;
        this.ct = ct;
    }
}
