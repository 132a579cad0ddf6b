/*
 * Retrofit service that declares the remote API calls as Kotlin suspend functions. Each takes a
 * trailing Continuation and returns Object, which is either the parsed result or the coroutine
 * suspension marker. Requests carry device and app details, mostly as headers, with device_id,
 * brand and platform sent as query parameters or form fields. The paths start with a slash, so
 * Retrofit resolves them against the host root of the base URL and drops any path the base URL
 * has.
 */
package com.talrenia.vpnlib.remote.base;

import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse;
import com.talrenia.vpnlib.remote.bean.ClientInfoResult;
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult;
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult;
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("/api/cpi/ip-lookup")
    Object getClientInfo(Continuation<? super ClientInfoResult> continuation);

    /**
     * count is a primitive int header, so it is always sent, while Retrofit leaves null String
     * headers and query values out of the request.
     */
    @GET("/api/v2/vns/recmd-nodes")
    Object getRecommendVpnServers(@Query("country") String country, @Query("device_id") String deviceId, @Query("brand") String brand, @Query("platform") String platform, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("name") String name, @Header("system-version") String systemVersion, @Header("system-name") String systemName, @Header("device-os") String deviceOs, @Header("device-brand") String deviceBrand, @Header("device-name") String deviceName, @Header("device-model") String deviceModel, @Header("country-code") String countryCode, @Header("timezone") String timezone, @Header("language") String language, @Header("screen-size") String screenSize, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, @Header("count") int count, Continuation<? super RecommendVpnServerResult> continuation);

    /**
     * Uses the same query and header set as the user POST, but sends it as a GET with device_id,
     * brand and platform in the query string.
     */
    @GET("/api/v1/nodes/country-list")
    Object getVpnAvailableCountryList(@Query("device_id") String deviceId, @Query("brand") String brand, @Query("platform") String platform, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("name") String name, @Header("system-version") String systemVersion, @Header("system-name") String systemName, @Header("device-os") String deviceOs, @Header("device-brand") String deviceBrand, @Header("device-name") String deviceName, @Header("device-model") String deviceModel, @Header("country-code") String countryCode, @Header("timezone") String timezone, @Header("language") String language, @Header("screen-size") String screenSize, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super AvailableVpnServerCountryResponse> continuation);

    @GET("/api/v1/vns/ticket")
    @Headers({"debug: 1"})
    Object getVpnServerTicket(@Query("device_id") String deviceId, @Query("vip") String vip, @Query("brand") String brand, @Query("ip") String ip, @Query("dest") int dest, @Query("title") String title, @Query("icon") String icon, @Query("country") String country, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super TicketApiHttpResult> continuation);

    @FormUrlEncoded
    @POST("/api/v1/users")
    Object postUserInfoAndGetServerList(@Field("device_id") String deviceId, @Field("brand") String brand, @Field("platform") String platform, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("name") String name, @Header("system-version") String systemVersion, @Header("system-name") String systemName, @Header("device-os") String deviceOs, @Header("device-brand") String deviceBrand, @Header("device-name") String deviceName, @Header("device-model") String deviceModel, @Header("country-code") String countryCode, @Header("timezone") String timezone, @Header("language") String language, @Header("screen-size") String screenSize, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super UserApiHttpResult> continuation);
}
