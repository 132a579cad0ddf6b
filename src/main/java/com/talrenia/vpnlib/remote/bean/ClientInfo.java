/*
 * Holds client location details parsed by Gson: city, country, ip, info, timezone and coordinates.
 * Latitude and longitude stay strings exactly as sent, so callers must parse them before doing
 * arithmetic. Only city has a setter; every other field is set from JSON and read through its
 * getter, and any absent key leaves it null.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class ClientInfo {
    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("info")
    private String info;

    @SerializedName("ip")
    private String ip;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("timezone")
    private String timezone;


    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final void setCity(String city) {
        this.city = city;
    }
}
