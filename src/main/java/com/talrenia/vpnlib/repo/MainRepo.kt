/*
 * Fetches two data sets from Api and publishes them through the two LiveData fields. refresh
 * starts each load in its own GlobalScope coroutine, so they run at the same time and either may
 * finish first. initialize does nothing beyond refresh. Values are sent with postValue, which
 * delivers them to observers on the main thread.
 */
package com.talrenia.vpnlib.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.remote.Api
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MainRepo {

    private val TAG = "MainRepo"

    val vpnServerInfoByCountryLiveData = MutableLiveData<ArrayList<VpnAvailableCountry>>()
    val vpnServerListLiveData = MutableLiveData<ArrayList<VpnServer>>()

    /**
     * runCatching drops any failure without logging it. An empty result posts nothing, so
     * observers keep the last list they got.
     */
    suspend fun loadVpnServerInfoByCountry(context: Context) {
        kotlin.runCatching {
            val result = Api.getVpnServerInfoByCountry(5000L)
            if (result.isNotEmpty()) {
                vpnServerInfoByCountryLiveData.postValue(result)
            }
        }
    }

    fun initialize(context: Context){
        refresh(context)
    }

    /**
     * A null response, or one with no data or vip, posts an empty list. If the request itself
     * throws, the failure is logged and nothing is posted.
     */
    suspend fun loadServerListFromRemote(context: Context) {
        kotlin.runCatching {
            Logger.d("$TAG loadServerListFromRemote start")
            val result = arrayListOf<VpnServer>()
            val serverList = Api.postUserInfoAndGetServerList(8000L)
            serverList?.data?.vip?.forEach { server ->
                // Each entry has its own runCatching, so one with a bad port drops only that server.
                kotlin.runCatching {
                    result.add(
                        VpnServer(
                            "udp",
                            server.country,
                            server.title,
                            "",
                            server.ip,
                            server.port.toInt(),
                            server.vip
                        )
                    )
                }
            }
            // For example, with three vip entries where one has port "abc", a list of two servers
            // is posted.
            vpnServerListLiveData.postValue(result)
            Logger.d("$TAG loadServerListFromRemote result=${result.size}")
        }.onFailure {
            Logger.e("$TAG loadServerListFromRemote Exp", it)
        }
    }

    fun refresh(context: Context){
        // The two loads are launched separately so a delay or failure in one does not hold back
        // the other.
        GlobalScope.launch {
            loadVpnServerInfoByCountry(context)
        }
        GlobalScope.launch{
            loadServerListFromRemote(context)
        }
    }
}
