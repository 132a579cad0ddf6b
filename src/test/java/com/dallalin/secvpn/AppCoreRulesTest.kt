/*
 * Checks four app rules after SecVpnApp and its initializers have started under
 * AppStartTestRunner. The rules are the product type derived from a product id, public-key
 * decryption of server replies, when a full-screen ad plays at a scene, and how ApiInterceptor
 * signs and decorates requests. The tests work directly on statics such as Global, AppIdentity and
 * AdLimiter's preferences, without going through any screen.
 */
package com.dallalin.secvpn

import com.talrenia.adslib.AdLimiter
import com.android.billingclient.api.BillingClient
import com.dallalin.secvpn.billing.BillingConstants
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.data.network.retrofit.ApiInterceptor
import com.dallalin.secvpn.utils.Global
import com.dallalin.secvpn.utils.Utils
import com.dallalin.secvpn.utils.AppIdentity
import com.talrenia.adslib.AdRepository
import com.talrenia.adslib.count
import com.talrenia.adslib.idle
import com.talrenia.adslib.newActivity
import com.talrenia.adslib.resetAds
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.util.Base64
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppStartTestRunner::class)
class AppCoreRulesTest {

    @Test
    fun productTypeFollowsTheIdPrefix() {
        // The asserted ids map by prefix: "sub_" and "svip_sub_" give SUBS, "c_" and "nc_" give
        // INAPP, and "svip_1m" matches neither, so the result is an empty string.
        assertEquals(BillingClient.ProductType.SUBS, BillingConstants.getProductType("sub_1m"))
        assertEquals(BillingClient.ProductType.SUBS, BillingConstants.getProductType("svip_sub_1y"))
        assertEquals(BillingClient.ProductType.INAPP, BillingConstants.getProductType("c_adfree_1_day"))
        assertEquals(BillingClient.ProductType.INAPP, BillingConstants.getProductType("nc_blue_theme_1"))
        assertEquals("", BillingConstants.getProductType("svip_1m"))
    }

    @Test
    fun decryptWithPublicKeyOpensOnlyRepliesOfTheMatchingPrivateKey() {
        assertEquals("this is a test too 777", Utils.decryptWithPublicKey(
            "DqnIetjVdR/6Oqv3V66aS/C/JMybu8VCbwLU0FiY3EADgEM3BdaQOt5U6BeeZyp8XFiLg5mgdMZvm2EYbpSOTm0PW7mFUqyos95h7eHhboAMTeT98PnwDsJeEWnBTRRQPNbUwX1gPNiN2pWTmyiX9MzWgacj8n5siPjQXmIYMLxUAH+yXF9hz/OmROoc1OI769xnnItxrk2bAAR4M+86uGWAZWCLGG5u7adJZP8CwcIO3vhpSIEnL/C1NI1tyS38mPbcTyYiPuBRrlZme4rDM0n1CinpHe5EA1uapnzTAng81SCIeRbeAsP4eKXmLgTGpmYbjhQTLeAFkh/LDa4WPA=="))
        // A fresh RSA key pair that is unrelated to the app's key encrypts a VIP-looking payload
        // with its private key. Decrypting that with the app's public key must throw, not return
        // some text.
        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair().private
        val forged = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, otherKey) }
            .doFinal("{\"vip\":1}".toByteArray())
        assertThrows(GeneralSecurityException::class.java) { Utils.decryptWithPublicKey(Base64.getEncoder().encodeToString(forged)) }
    }

    @Test
    fun fullAdAtASceneOnlyWhileInitialisedUnderTheDailyCapsAndWithAnAdReady() {
        // resetAds clears earlier ad state so the counters and loaded ads start empty before both
        // repositories are initialised from the remote-config ids.
        resetAds()
        AdRepository.initializeInterstitialAds(RemoteConfig.firebaseRemoteConfig.getString("interstitial_ads_60066"), null)
        AdRepository.initializeRewardAds(RemoteConfig.firebaseRemoteConfig.getString("reward_ads_60066"), null)
        val activity = newActivity()
        var continued = 0
        // No ad has been preloaded yet, so the continuation runs straight away and continued
        // becomes 1.
        Global.showFullAdInScene("click_app", activity) { continued++ }
        assertEquals(1, continued)
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        AdRepository.preloadRewardAds(activity, "activity_enter", "n")
        // Lets the preloads finish on the loopers so an ad is ready for the later calls.
        idle()
        // With bInitialize false, the call only continues (continued 2). With the interstitial
        // count at its cap, it also only continues (continued 3), and no reward ad is shown.
        Global.bInitialize = false
        Global.showFullAdInScene("click_app", activity) { continued++ }
        Global.bInitialize = true
        AdLimiter.sharedPreferences.edit().putLong("ad_limit_interstital_show_count", AdLimiter.maxInterstitialShowCount).commit()
        Global.showFullAdInScene("click_app", activity) { continued++ }
        assertEquals(3, continued)
        assertEquals(0, count("ad_limit_reward_show_count"))
        // After the stored limit day is moved to an earlier one, the next call plays an ad, which
        // the reward show count records as 1, and its continuation still runs (continued 4).
        AdLimiter.sharedPreferences.edit().putString("ad_limit_day", "20000101").commit()
        Global.showFullAdInScene("click_app", activity) { continued++ }
        assertEquals(4, continued)
        assertEquals(1, count("ad_limit_reward_show_count"))
    }

    @Test
    fun apiInterceptorSignsTheSortedSanitisedQueryWithTheTimestampKey() {
        AppIdentity.iid = "iid-1"
        AppIdentity.uid = "uid-1"
        var sent: Request? = null
        // The second interceptor records the request that ApiInterceptor built and answers "[]"
        // itself, so no socket is opened.
        OkHttpClient.Builder().addInterceptor(ApiInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("[]".toResponseBody()).build()
        }.build().newCall(Request.Builder().url("http://127.0.0.1/api/billing/users/skus?uid=a%20b%27c").build()).execute()
        val url = sent!!.url
        val tt = url.queryParameter("tt")!!
        // The expected signed query has its keys sorted and package, tt and v added. The uid "a
        // b'c" becomes "a_b_c" in this signed copy.
        val query = "package=com.dallalin.secvpn&tt=$tt&uid=a_b_c&v=60077"
        // The base string is the method, the URL-encoded path and the URL-encoded query, joined by
        // "&".
        val base = "GET&" + URLEncoder.encode("/api/billing/users/skus", "utf-8") + "&" + URLEncoder.encode(query, "utf-8")
        // The HMAC-SHA1 key is the tt value followed by "&"; for tt=T the key is "T&".
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("$tt&".toByteArray(), "HmacSHA1")) }
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.toByteArray())), url.queryParameter("sig"))
        // The uid actually sent keeps its decoded original value; only the signed copy is
        // sanitised.
        assertEquals("a b'c", url.queryParameter("uid"))
        assertEquals("iid-1", sent!!.header("Dy-InstallId"))
        assertEquals("uid-1", sent!!.header("Dy-Uid"))
        // Dy-Token is sent, but with an empty value.
        assertEquals("", sent!!.header("Dy-Token"))
    }
}
