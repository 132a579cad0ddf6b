/*
 * Wraps the VPN backend's HTTP endpoints in suspend calls that spread each request over the
 * configured API domains. Each public method shuffles DnsSetting.apiDomains and registers one
 * MultiWorker job per domain. Each job calls a host-specific helper, and the method waits through
 * waitOne, throwing RuntimeException when no result comes back. The helpers build a Retrofit
 * client over the shared OkHttp client and send device and app details read from VpnlibCore and
 * Build. The shared HTTP client is the only state kept between calls.
 */
package com.talrenia.vpnlib.remote

import android.os.Build
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bg.DnsSetting
import com.talrenia.vpnlib.remote.base.ApiInterface
import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse
import com.talrenia.vpnlib.remote.bean.ClientInfoResult
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import com.talrenia.vpnlib.utils.MultiWorker
import com.orhanobut.logger.Logger
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object Api {
    const val TAG = "API"

    /**
     * Every Retrofit instance built below reuses this client. OkHttp's callTimeout limits the
     * whole call, from DNS lookup to reading the body, to 30 seconds, whatever timeoutMs the
     * public methods pass to waitOne.
     */
    private val apiHttpClient = OkHttpClient().newBuilder().apply {
        callTimeout(30, TimeUnit.SECONDS)
    }.build()

    suspend fun getClientInfo(timeoutMs: Long): ClientInfoResult {
        val domains = DnsSetting.apiDomains
        // The worker's type parameter sets what waitOne returns; a null from waitOne means no
        // domain produced a result.
        val w = MultiWorker<ClientInfoResult>()
        // Try the API domains in random order and take the first result
        domains.shuffled().forEach { d ->
            w.addSequenceWorker("getClientInfo-" + d) {
                Logger.d("API getClientInfo $d start")
                // Because the argument is a String and not a Long, this resolves to the private
                // per-host overload rather than recursing into this method.
                val r = getClientInfo(d)
                Logger.d("API getClientInfo $d OK")
                r
            }
        }
        // The caller's timeoutMs is passed as the last argument; the 1 and the 5000 ms value are
        // handed to MultiWorker unchanged.
        val result = w.waitOne(1, 5000L, timeoutMs)
        // The elvis throw turns a null into an exception, so the compiler treats result as
        // non-null afterwards and the return type can stay non-nullable.
        result ?: throw RuntimeException("getClientInfo Failed")
        return result
    }

    suspend fun getRecommendVpnServers(country: String?,timeoutMs: Long): RecommendVpnServerResult {
        val domains = DnsSetting.apiDomains
        val w = MultiWorker<RecommendVpnServerResult>()
        domains.shuffled().forEach { d ->
            w.addSequenceWorker("getRecommendVpnServers-" + d) {
                val r = getRecommendVpnServers(d, country)
                Logger.d("API getRecommendVpnServers $d OK")
                r
            }
        }
        // This method passes 4500 ms in the position where the sibling methods pass 5000 ms.
        val result = w.waitOne(1, 4500L, timeoutMs)
        result ?: throw RuntimeException("getRecommendVpnServers Failed")
        return result
    }
    suspend fun getVpnServerInfoByCountry(timeoutMs: Long): ArrayList<VpnAvailableCountry> {
        val domains = DnsSetting.apiDomains
        val w = MultiWorker<AvailableVpnServerCountryResponse>();
        val list = ArrayList<VpnAvailableCountry>();
        domains.shuffled().forEach { d ->
            w.addSequenceWorker("getVpnServerInfoByCountry-" + d) {
                val r=getVpnAvailableCountryList(d);
                Logger.d("API getVpnServerInfoByCountry $d OK");
                r
            }
        }
        val result= w.waitOne(1,5000L,timeoutMs)
        result?:throw RuntimeException("getVpnServerInfoByCountry Failed");
        // A null list in the response gives an empty ArrayList, not an error. Otherwise each entry
        // keeps only country and total, so a response with three entries gives three
        // VpnAvailableCountry items.
        result.list?.forEach {
            list.add(VpnAvailableCountry(it.country,it.total));
        }
        return list;
    }

    suspend fun getVpnServerTicket(timeoutMs: Long, server: VpnServer): TicketApiHttpResult {
        val domains = DnsSetting.apiDomains
        val w = MultiWorker<TicketApiHttpResult>()
        domains.shuffled().forEach { d ->
            w.addSequenceWorker("getVpnServerTicket-" + d) {
                val r = getVpnServerTicket(d,server)
                Logger.d("API getVpnServerTicket $d OK")
                r
            }
        }
        val result = w.waitOne(1, 5000L, timeoutMs)
        result ?: throw RuntimeException("getVpnServerTicket Failed")
        return result
    }

    suspend fun postUserInfoAndGetServerList(timeoutMs: Long): UserApiHttpResult {
        val domains = DnsSetting.apiDomains
        val w = MultiWorker<UserApiHttpResult>()
        domains.shuffled().forEach { d ->
            w.addSequenceWorker("postUserInfoAndGetServerList-" + d) {
                // Unlike the other methods that spread requests over domains, this job logs
                // nothing, so its failures show up only through MultiWorker.
                postUserInfoAndGetServerList(d)
            }
        }
        val result = w.waitOne(1, 5000L, timeoutMs)
        result ?: throw RuntimeException("postUserInfoAndGetServerList Failed")
        return result
    }

    /**
     * This helper is not private and does not spread over domains, so a direct call reaches a
     * single host and exceptions go straight to the caller. The arguments are positional and must
     * follow the parameter order of ApiInterface.getVpnAvailableCountryList: aid appears twice and
     * Build.MODEL three times.
     */
    suspend fun getVpnAvailableCountryList(host:String): AvailableVpnServerCountryResponse {
        val retrofit = Retrofit.Builder()
            .client(apiHttpClient)
            .baseUrl(System.getProperty(VpnlibCore.backendUrlProperty) ?: "https://" + host + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        val api = retrofit.create(ApiInterface::class.java)
        val core = VpnlibCore
        // URLEncoder applies form encoding, so a model such as Pixel 7 is sent as Pixel+7. The SDK
        // level becomes a string by appending it to an empty string.
        return api.getVpnAvailableCountryList(
            core.aid,
            URLEncoder.encode(Build.MODEL, "utf-8"),
            "android",
            core.appBundleName,
            core.aid,
            core.appVersion,
            URLEncoder.encode(core.appName, "utf-8"),
            "" + Build.VERSION.SDK_INT,
            "android",
            "android",
            URLEncoder.encode(Build.BRAND, "utf-8"),
            URLEncoder.encode(Build.MODEL, "utf-8"),
            URLEncoder.encode(Build.MODEL, "utf-8"),
            core.countryCode,
            core.timezone,
            core.language,
            core.screenSize,
            core.networkType,
            core.icc,
            core.mcc
        )
    }
    /**
     * Any failure, Throwable included, is logged with the host and then rethrown, so the worker
     * that called this sees the original exception.
     */
    private suspend fun getClientInfo(host: String): ClientInfoResult {
        try {
            Logger.d("API getClientInfo $host start")
            val retrofit = Retrofit.Builder()
                .client(apiHttpClient)
                .baseUrl(System.getProperty(VpnlibCore.backendUrlProperty) ?: "https://" + host + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

            val api = retrofit.create(ApiInterface::class.java)
            return api.getClientInfo();
        } catch (e: Throwable) {
            Logger.e("API getClientInfo Exp " + host, e)
            throw e;
        }
    }

    private suspend fun getRecommendVpnServers(host: String,country:String?): RecommendVpnServerResult {
        val retrofit = Retrofit.Builder()
            .client(apiHttpClient)
            .baseUrl(System.getProperty(VpnlibCore.backendUrlProperty) ?: "https://" + host + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        val api = retrofit.create(ApiInterface::class.java)
        val core = VpnlibCore
        // The country comes first in the argument list and may be null; the trailing 15 is passed
        // unchanged.
        return api.getRecommendVpnServers(
            country,
            core.aid,
            URLEncoder.encode(Build.MODEL, "utf-8"),
            "android",
            core.appBundleName,
            core.aid,
            core.appVersion,
            URLEncoder.encode(core.appName, "utf-8"),
            "" + Build.VERSION.SDK_INT,
            "android",
            "android",
            URLEncoder.encode(Build.BRAND, "utf-8"),
            URLEncoder.encode(Build.MODEL, "utf-8"),
            URLEncoder.encode(Build.MODEL, "utf-8"),
            core.countryCode,
            core.timezone,
            core.language,
            core.screenSize,
            core.networkType,
            core.icc,
            core.mcc,
            15
        )
    }

    private suspend fun getVpnServerTicket(host: String, server: VpnServer): TicketApiHttpResult {
        val retrofit = Retrofit.Builder()
            .client(apiHttpClient)
            .baseUrl(System.getProperty(VpnlibCore.backendUrlProperty) ?: "https://" + host + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

        val api = retrofit.create(ApiInterface::class.java)
        val core = VpnlibCore
        // Sends fields of the chosen server along with a subset of the device details.
        // server.country fills two positions, and the literal 1 is passed as-is.
        return api.getVpnServerTicket(
            core.aid,
            server.vip,
            URLEncoder.encode(Build.MODEL, "utf-8"),
            server.ip,
            1,
            server.title,
            server.country,
            server.country,
            core.appBundleName,
            core.aid,
            core.appVersion,
            core.networkType,
            core.icc,
            core.mcc
        )

    }

    private suspend fun postUserInfoAndGetServerList(host: String): UserApiHttpResult {
        val retrofit = Retrofit.Builder()
            .client(apiHttpClient)
            .baseUrl(System.getProperty(VpnlibCore.backendUrlProperty) ?: "https://" + host + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        val api = retrofit.create(ApiInterface::class.java)
        val core = VpnlibCore
        // This uses the same positional argument order as getVpnAvailableCountryList, so a change
        // to ApiInterface's parameter order must be made in both places.
        return api.postUserInfoAndGetServerList(
            core.aid,
            URLEncoder.encode(Build.MODEL, "utf-8"),
            "android",
            core.appBundleName,
            core.aid,
            core.appVersion,
            URLEncoder.encode(core.appName, "utf-8"),
            "" + Build.VERSION.SDK_INT,
            "android",
            "android",
            URLEncoder.encode(Build.BRAND, "utf-8"),
            URLEncoder.encode(Build.MODEL, "utf-8"),
            URLEncoder.encode(Build.MODEL, "utf-8"),
            core.countryCode,
            core.timezone,
            core.language,
            core.screenSize,
            core.networkType,
            core.icc,
            core.mcc
        )
    }
}
