/*
 * Looks up configuration through DNS-over-HTTPS JSON queries: TXT and CNAME records under a config
 * zone give an API domain list, a forwarder hostname and a per-country server count string. Each
 * value is held in memory and, when shared preferences are set, written there too. doInBackground
 * refreshes the three in order, and getServerIpListByDns uses the count string to pick a random
 * shard domain whose TXT record yields server IPv4 addresses. Every lookup goes through
 * fetchDnsResponseData, which builds one query task per resolver in shuffled order and hands them
 * to MultiWorker. Failures are swallowed by runCatching, so earlier values stay in place.
 */
package com.talrenia.vpnlib.bg

import android.content.SharedPreferences
import android.util.Base64
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.remote.base.DohApiInterface
import com.talrenia.vpnlib.utils.IPUtil
import com.talrenia.vpnlib.utils.MultiWorker
import com.orhanobut.logger.Logger
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DnsSetting {
    /**
     * Each entry holds a resolver base URL, the endpoint path and the content type passed as the
     * ct argument of query2; some entries pass an empty content type.
     */
    private val nameservers = arrayOf(
        NameServerInfo(
            "https://dns.google/",
            "resolve",
            "application/x-javascript"
        ),
        NameServerInfo(
            "https://dns.alidns.com/",
            "resolve",
            ""
        ),
        NameServerInfo(
            "https://cloudflare-dns.com/",
            "dns-query",
            "application/dns-json"
        ),
        NameServerInfo(
            "https://dns.quad9.net:5053/",
            "dns-query",
            ""
        ),
        NameServerInfo(
            "https://9.9.9.9:5053/",
            "dns-query",
            ""
        ),
    )

    /**
     * While this is null, updates change only the in-memory fields below and nothing is persisted.
     */
    var sharedPreferences: SharedPreferences? = null
    val keyCurrentForwarderDomain = "f"
    val keyCurrentApiDomainSet = "a"
    val keyCurrentCountryServersString = "c"
    /**
     * An empty string here means no counts are loaded, and getServersCountByCountry then returns
     * -1.
     */
    var currentForwarderDomain = ""
    val currentApiDomainSet = HashSet<String>()
    var currentCountryServersString = ""

    /**
     * Each update has its own runCatching, so a failure in one still lets the later ones run.
     */
    suspend fun doInBackground() {
        runCatching {
            updateApiDomains()
            updateCloudflareForwarderHostname()
            updateServerCountByCountry()
        }.onFailure {}
    }

    /**
     * A null lookup returns silently, while an empty list is only logged. Only the first record is
     * used: it is Base64-decoded to UTF-8 text and one trailing dot is removed, so
     * "a.example,b.example." becomes "a.example,b.example". An empty decoded string makes last()
     * throw, which runCatching absorbs.
     */
    private suspend fun updateApiDomains() {
        runCatching {
            val data = fetchDnsResponseData("svc.cfg.api.dnsconf.example", "TXT")
            if (data == null) {
                return
            }
            if (data.isEmpty()) {
                Logger.d("DnsSetting fetchDnsResponseData(svc.cfg.api.dnsconf.example) return null")
            } else {
                var str = String(Base64.decode(data[0], Base64.DEFAULT), Charsets.UTF_8)
                if (str.last().equals('.')) {
                    str = str.substring(0, str.length - 1)
                }
                Logger.d("DnsSetting updateApiDomains=" + str)
                setApiDomains(str)
            }
        }.onFailure {}
    }

    /**
     * Each read copies the set into a new list and shuffles it, so callers get a random order and
     * cannot change the stored set.
     */
    val apiDomains: List<String>
        get() {
        val tmp = ArrayList<String>()
        tmp.addAll(currentApiDomainSet)
        return tmp.shuffled()
    }

    /**
     * Uses the first matching CNAME answer and removes the trailing dot of the fully qualified
     * name, then stores and persists it under key "f".
     */
    private suspend fun updateCloudflareForwarderHostname() {
        runCatching {
            val data = fetchDnsResponseData("svc.cfg.forwarder.dnsconf.example", "CNAME")
            if (data == null) {
                return
            }
            if (data.isEmpty()) {
                Logger.d("DnsSetting fetchDnsResponseData(svc.cfg.forwarder.dnsconf.example) return null")
            } else {
                var str = data[0]
                if (str.last().equals('.')) {
                    str = str.substring(0, str.length - 1)
                }
                Logger.d("DnsSetting updateCloudflareForwarderHostname=" + str)
                currentForwarderDomain = str
                sharedPreferences?.let {
                    val editor = it.edit()
                    editor.putString(keyCurrentForwarderDomain, currentForwarderDomain)
                    editor.apply()
                    editor.commit()
                }
            }
        }.onFailure {

        }
    }



    /**
     * This is also called on demand by getServerIpListByDns when no counts are loaded yet.
     */
    suspend fun updateServerCountByCountry() {
        runCatching {
            val data = fetchDnsResponseData("svc.list.cnt.dnsconf.example", "TXT")
            if (data == null) {
                return
            }
            if (data.isEmpty()) {
                Logger.d("DnsSetting fetchDnsResponseData(svc.list.cnt.dnsconf.example) return null")
            } else {
                var str = data[0]
                if (str.last().equals('.')) {
                    str = str.substring(0, str.length - 1)
                }
                Logger.d("DnsSetting updateCloudflareForwarderHostname=" + str)
                currentCountryServersString = str
                sharedPreferences?.let {
                    val editor = it.edit()
                    editor.putString(keyCurrentCountryServersString, currentCountryServersString)
                    editor.commit()
                }
            }
        }.onFailure {

        }
    }

    /**
     * With the string "us:120:de:40", "us" gives 120. An unknown country makes map[country]!!
     * throw, so ret stays 0. A missing count token or a count that isn't a number also throws and
     * gives 0.
     */
    private fun getServersCountByCountry(country: String): Int {
        if (currentCountryServersString.isEmpty()) {
            return -1
        }
        var ret = 0
        runCatching {
            // Format: "country:count:country:count..."
            val map = HashMap<String, Int>()
            val list: List<String> = currentCountryServersString.split(":")
            var i = 0
            while (i < list.size) {
                map[list[i]] = list[i + 1].toInt()
                i += 2
            }
            ret = map[country]!!
        }
        Logger.d("DnsSetting getServersCountByCountry(" + country + ")=" + ret + ", " + currentCountryServersString)
        return ret
    }

    /**
     * Splitting on commas into a set drops duplicate domains. The shared set is cleared and
     * refilled instead of replaced, so it stays the same object.
     */
    private fun setApiDomains(str: String) {
        runCatching {
            val newList = HashSet<String>()
            val splitData = str.split(",")
            splitData.forEach {
                newList.add(it)
            }
            if (newList.isEmpty()) {
                return
            }
            currentApiDomainSet.clear()
            currentApiDomainSet.addAll(newList)
            sharedPreferences?.let {
                val editor = it.edit()
                editor.putStringSet(keyCurrentApiDomainSet, currentApiDomainSet)
                editor.apply()
                editor.commit()
            }
            val s = currentApiDomainSet.toArray().joinToString()
            Logger.d("DnsSetting setApiDomains $s")
        }.onFailure {

        }
    }

    /**
     * Each task builds its own OkHttp client with a 5-second call timeout and its own Gson-backed
     * Retrofit instance. When the system property named by VpnlibCore.backendUrlProperty is set,
     * it replaces every resolver's base URL.
     */
    private suspend fun fetchDnsResponseData(
        domain: String,
        type: String,
    ): ArrayList<String>? {
        val workerApis = MultiWorker<ArrayList<String>>().apply {
            for (s in nameservers.toList().shuffled()) {
                addSequenceWorker("worker-fetchDnsResponseData-${s.baseUrl}-${domain}-$type") {
                    val finalData = ArrayList<String>()
                    val response = Retrofit.Builder().run {
                        this.callFactory(
                            OkHttpClient().newBuilder().callTimeout(5, TimeUnit.SECONDS).build()
                        )
                        this.baseUrl(System.getProperty(VpnlibCore.backendUrlProperty) ?: s.baseUrl)
                        this.addConverterFactory(GsonConverterFactory.create())
                        this.build()
                    }.create(DohApiInterface::class.java).query2(
                        s.endpoint,
                        domain,
                        type,
                        s.ct,
                    )
                    // DNS record type codes: A = 1, CNAME = 5, TXT = 16
                    var typeId =
                        if (type == "A") 1 else if (type == "TXT") 16 else if (type == "CNAME") 5 else 1
                    // A response without an answer list throws inside the task. Only answers whose
                    // type code matches and whose data is non-empty are kept. Double quotes are
                    // stripped because TXT data arrives quoted in the JSON answer.
                    for (answer in response.answer!!) {
                        if (answer.type == typeId && answer.data.isNullOrEmpty()
                                .not() && answer.data.length > 0
                        ) {
                            Logger.d("DnsSetting fetchDnsResponseData ${s.baseUrl}-${domain}-$type answer " + answer)
                            finalData.add(answer.data.replace("\"", ""))
                        }
                    }
                    if (finalData == null) {
                        throw RuntimeException("fetchDnsResponseData null ${s.baseUrl}-${domain}-$type")
                    }
                    return@addSequenceWorker finalData
                }
            }
        }

        // The result is whatever waitOne returns, which callers treat as possibly null.
        return workerApis.waitOne(
            3,
            4000,
            5000
        )
    }

    /**
     * runCatching is inline, so the return statements inside it exit this function directly. Any
     * exception that escapes yields the empty list.
     */
    suspend fun getServerIpListByDns(country: String): ArrayList<String> {
        val result = ArrayList<String>()

        var detailData: ArrayList<String>? = null
        var detailDomain = ""
        runCatching {
            var servers = getServersCountByCountry(country)
            if (servers == -1) {
                updateServerCountByCountry()
                servers = getServersCountByCountry(country)
            }
            // A count of 0 comes from an unknown country, an unparsable string or a refresh that
            // still loaded nothing.
            if (servers == 0) {
                return result
            }
            // The shard count is a tenth of the server count, at least 1 and capped at 20 from 200 servers up.
            // Example: 120 servers gives rndMax 12, so rnd is 0..11.
            var rndMax = maxOf(1, servers / 10)
            // With 5 servers, 5 / 10 is 0, so rndMax is 1 and the shard is always 0. With 250
            // servers the shard count is fixed at 20 instead of 25.
            if (servers >= 200) {
                rndMax = 20
            }
            val rnd = Random.nextInt(0, rndMax)
            // The random shard index picks one of the TXT records, so different calls spread
            // across different server subsets.
            detailDomain = "svc.list.$country-$rnd.dnsconf.example";

            Logger.d("DnsSetting genServerListTxtDomainWithCountryAndRnd donmain= " + detailDomain)
            detailData = fetchDnsResponseData(detailDomain, "TXT")
            if (detailData == null || detailData!!.isEmpty()) {
                Logger.e("DnsSetting getServerIpListByDns $detailDomain emptry !!")
                return result
            }
            Logger.d("DnsSetting getServerIpListByDns $detailDomain= $detailData")

            // Each entry is an IPv4 address encoded as a number
            val splitIps = detailData!![0].split(";")
            splitIps.forEach {
                runCatching {
                    val ipStr = IPUtil.long2inet(it.toLong()).hostAddress
                    Logger.d("DnsSetting getServerIpListByDns $ipStr")
                    result.add(ipStr)
                }
            }
            return result
        }.onFailure {

        }

        return result
    }

    /**
     * Resolves A records and keeps only the values that IPUtil.isIPv4 accepts. A null lookup gives
     * an empty list.
     */
    suspend fun getDomainIPs(domain: String): ArrayList<String> {
        val result = ArrayList<String>()
        var fetchDataWithForwarder = fetchDnsResponseData(domain, "A")
        Logger.d("DnsSetting getDomainIPs $domain =" + fetchDataWithForwarder)
        fetchDataWithForwarder?.forEach {
            if (IPUtil.isIPv4(it)) {
                result.add(it)
            }
        }
        return result
    }

}
