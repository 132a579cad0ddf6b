/*
 * Builds one Retrofit client for each backend host and sends the two billing calls through them.
 * The constructor pairs each hostname with an ApiMethods proxy whose OkHttp client has 10-second
 * timeouts, an ApiInterceptor and body logging. registerUser gives one MultiWorker worker per
 * host, while fetchAllProductIds asks only the first host.
 */
package com.dallalin.secvpn.data.network.retrofit

import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.utils.MultiWorker
import com.dallalin.secvpn.data.FbUser
import com.dallalin.secvpn.data.network.BillingPurchase
import com.dallalin.secvpn.data.network.PurchasesResult
import com.orhanobut.logger.Logger
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiService(val hostnames: List<String>) {

    /**
     * Pairs keep the order of hostnames, and the hostname serves only as a worker tag.
     */
    val apiServices: ArrayList<Pair<String, ApiMethods>> = arrayListOf()

    init {
        for (hostname in hostnames) {
            // The setting vpnlib.backend.url (a system property), when set, replaces "https://<host>".
            val baseUrl = (System.getProperty(VpnlibCore.backendUrlProperty)?.trimEnd('/') ?: "https://$hostname") + "/api/billing/"
            val gson = GsonBuilder().create()
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(ApiInterceptor())
                .apply {
                    // Level.BODY logs the full request and response bodies, including the user and
                    // purchase data.
                    addInterceptor(HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                }
                .build()
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            apiServices.add(Pair(hostname, retrofit.create(ApiMethods::class.java)))
        }
    }
    // Tries the hosts in random order, one after another.
    suspend fun registerUser(user: FbUser, purchases: ArrayList<BillingPurchase>): PurchasesResult? {
        val multiWorker = MultiWorker<PurchasesResult>()
        for((tag, apiService) in apiServices.shuffled()) {
            multiWorker.addSequenceWorker("registerUser-${tag}") {
                Logger.d("ApiService registerUser start")
                val params = RegisterUserParams(user, purchases)
                val reply = apiService.registerUser(params)
                Logger.d("ApiService registerUser finished")
                // The lambda's last expression, the backend reply, is the worker's result.
                reply
            }
        }
        return multiWorker.waitOne(1, 5000L, 16000L)
    }
    suspend fun fetchAllProductIds(uid: String): Any? {
        // Throws IndexOutOfBoundsException when hostnames is empty. WebDataSource catches it and
        // returns an empty list.
        return apiServices[0].second.fetchAllProductIds(uid)
    }

}
