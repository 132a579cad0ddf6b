/*
 * Robolectric tests that start the whole app and check what its startup and its jobs leave behind.
 * They cover identity and remote-config values, the ad pools, sign-in and billing against the
 * backend, network and VPN state in view models, the workers and the push service. Logger output
 * is captured in logs by an adapter added before each test. Many checks wait with waitFor on a log
 * line or a LiveData value, because the work they observe runs on other threads.
 */
package com.dallalin.secvpn

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.talrenia.adslib.AdLimiter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.data.DataRepository
import com.dallalin.secvpn.data.network.retrofit.ServerFunctionsImpl
import com.dallalin.secvpn.fcm.MyFirebaseMessagingService
import com.dallalin.secvpn.messaging.MessagingWorker
import com.dallalin.secvpn.network.NetworkMonitorCallback
import com.dallalin.secvpn.ui.viewmodel.BillingViewModel
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.dallalin.secvpn.ui.viewmodel.VpnPermissionState
import com.dallalin.secvpn.utils.Global
import com.dallalin.secvpn.utils.sharedPreferences
import com.dallalin.secvpn.worker.CheckConnectFacebookWorker
import com.dallalin.secvpn.worker.CheckConnectGoogleWorker
import com.dallalin.secvpn.worker.CheckErrorWorker
import com.dallalin.secvpn.worker.CheckVpnServerWorker
import com.dallalin.secvpn.utils.AppIdentity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.talrenia.adslib.AdRepository
import com.talrenia.adslib.aal.ALBaseAd
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.data.VpnSpSetting
import com.talrenia.vpnlib.waitFor
import java.net.ServerSocket
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(AppStartTestRunner::class)
class AppCoreJobsTest {
    /**
     * Casts the running application; a runner that sets up another application class fails here
     * with ClassCastException.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SecVpnApp
    /**
     * Filled from whatever thread logs, so every read and write locks on the list.
     */
    private val logs = mutableListOf<String>()

    @Before
    fun setUp() {
        // A new process has a new repository; an old one may hold posts that an earlier test's
        // main looper never ran, which would hold back its later posts.
        DataRepository.INSTANCE = null
        // Accepts every priority and tag, so any Logger call ends up in logs.
        Logger.addLogAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?) = true
            override fun log(priority: Int, tag: String?, message: String) {
                synchronized(logs) { logs.add(message) }
            }
        })
    }

    /**
     * Removes the adapter; otherwise each test's adapter would keep collecting into an earlier
     * test's list.
     */
    @After
    fun releaseLogs() = Logger.clearLogAdapters()

    /**
     * Substring match over every message captured so far.
     */
    private fun logged(text: String) = synchronized(logs) { logs.any { it.contains(text) } }

    /**
     * Waits for the billing client before logging in. The sign-in task's result is read at once,
     * so the task must already be complete, or reading result throws.
     */
    private fun signedInRepository() = app.repository.also { repo ->
        waitFor("billing ready") { repo.billingClientLifecycle.billingClient.isReady }
        repo.onFirebaseUserLogin(FirebaseAuth.getInstance().signInAnonymously().result!!.user!!)
    }

    @Test
    fun appStartRunsTheInitializersFromTheManifest() {
        assertEquals("com.dallalin.secvpn", AppIdentity.packageName)
        assertTrue(AppIdentity.iid.isNotEmpty())
        assertEquals(AppIdentity.iid, sharedPreferences()!!.getString("iid", ""))
        // These numbers must agree with what startup loads into RemoteConfig and AdLimiter.
        assertEquals(100L, RemoteConfig.firebaseRemoteConfig.getLong("max_show_ad_times_per_day"))
        assertTrue(RemoteConfig.isEnableRewardedAd())
        assertTrue(VpnlibCore.aid.isNotEmpty())
        assertEquals(VpnlibCore.aid, AppCore.aid)
        assertNotNull(Global.firebaseAnalytics!!.userId)
        assertEquals("all", VpnSpSetting.sharedPreferences!!.getString("selected_vpn_country", ""))
        assertEquals(10L, AdLimiter.maxInterstitialClickCount)
        assertEquals(100L, AdLimiter.maxRewardShowCount)
        // The interstitial pool also lists its ads under rewardAds. Both pools must contain the
        // named units, and other units may be present too.
        assertTrue(AdRepository.interstitialAdRepo.rewardAds.map { (it as ALBaseAd).adUintId }.containsAll(listOf("admob-interstitial-n", "fb-interstitial-v")))
        assertTrue(AdRepository.rewardAdRepo.rewardAds.map { (it as ALBaseAd).adUintId }.contains("pangle-reward-v"))
        assertTrue(Global.bInitialize)
        assertNotNull(HomeActivityViewModel().isOnline.value)
    }

    @Test
    fun signInSyncsTheAccountAndTheBackendRefusesVip() {
        val repo = signedInRepository()
        waitFor("the user") { repo.firebaseUserLiveData.value != null }
        assertEquals(repo.firebaseUserLiveData.value!!.uid, AppIdentity.uid)
        waitFor("the login call") { logged("ApiService path=/api/billing/users/login") }
        // The login must be refused with HTTP 403, so registerUser never finishes and neither
        // purchases nor user info get a value.
        waitFor("the refused login") { synchronized(logs) { logs.any { it.contains("id=registerUser-") && it.contains("HTTP 403") } } }
        assertTrue(logged("queryPurchasesAsync subs Response: purchase size=0"))
        assertFalse(logged("ApiService registerUser finished"))
        assertNull(repo.purchases.value)
        assertNull(repo.userInfoLiveData.value)
    }

    @Test
    fun subscriptionListComesFromTheBackendAndBilling() {
        val repo = signedInRepository()
        repo.refreshProductIds(AppIdentity.uid)
        waitFor("product details") { repo.productDetailsLiveData.value != null }
        val details = repo.productDetailsLiveData.value!!
        // Exactly these seven ids in any order, and the first entry must be an in-app product.
        assertEquals(setOf("sub_7day", "sub_1m", "sub_1y", "svip_sub_1m", "svip_sub_1y", "c_adfree_1_day", "c_adfree_7_day"),
            details.map { it.productId }.toSet())
        assertEquals(BillingClient.ProductType.INAPP, details.first().productType)
    }

    @Test
    fun buyLaunchesTheBillingFlowWhichAnswersUnpaid() {
        val repo = signedInRepository()
        repo.refreshProductIds(AppIdentity.uid)
        waitFor("product details") { repo.productDetailsLiveData.value != null }
        // Takes the first subscription and its first offer's token; the !! fails the test if that
        // product has no offer details.
        val product = repo.productDetailsLiveData.value!!.first { it.productType == BillingClient.ProductType.SUBS }
        val viewModel = BillingViewModel(app)
        var received: BillingFlowParams? = null
        viewModel.buyEvent.observeForever { received = it }
        viewModel.buyEvent.postValue(BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
                .setOfferToken(product.subscriptionOfferDetails!![0].offerToken).build()))
            .setObfuscatedAccountId(AppIdentity.uid).setObfuscatedProfileId(AppIdentity.iid).build())
        waitFor("the buy event") { received != null }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = repo.billingClientLifecycle.billingClient.launchBillingFlow(activity, received!!)
        // The flow must answer BILLING_UNAVAILABLE. The half-second sleep then gives any late
        // purchase update time to arrive before the checks that none came.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, result.responseCode)
        Thread.sleep(500)
        assertNull(repo.purchases.value)
        assertTrue(runBlocking { repo.billingClientLifecycle.queryPurchases() }.isEmpty())
    }

    @Test
    fun signedRequestsAreAcceptedByTheBackend() {
        // The uid is set directly, so the request goes out for user-1, the same id passed as the
        // argument.
        AppIdentity.uid = "user-1"
        val skus = runBlocking { ServerFunctionsImpl.getInstance(listOf("vpnservice.example")).apiService.fetchAllProductIds("user-1") }
        // The reply's toString is the failure message, so a failure shows what came back.
        assertTrue(skus.toString(), (skus as List<*>).contains("sub_1m"))
    }

    @Test
    fun networkMonitorCallbackChangesIsOnline() {
        val viewModel = HomeActivityViewModel()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Exactly one NetworkMonitorCallback must be registered. The test calls it directly with a
        // network it creates itself.
        val callback = shadowOf(manager).networkCallbacks.filterIsInstance<NetworkMonitorCallback>().single()
        val network = ShadowNetwork.newInstance(7)
        // Losing the network must turn isOnline false, and getting it back must turn it true.
        callback.onLost(network)
        waitFor("offline") { viewModel.isOnline.value == false }
        callback.onAvailable(network)
        waitFor("online") { viewModel.isOnline.value == true }
    }

    @Test
    fun connectThroughTheViewModelWaitsForPermissionAndSavesTheCountry() {
        val viewModel = HomeActivityViewModel()
        viewModel.setVpnPackageList(hashSetOf("com.example.mail"))
        // The country is saved at once, but no service starts until permission is granted.
        viewModel.connectToVpnCountry(app, "us")
        assertEquals("us", VpnSpSetting.sharedPreferences!!.getString("selected_vpn_country", ""))
        waitFor("the permission request") { viewModel.vpnPermissionRequired.value == true }
        assertNull(shadowOf(app).peekNextStartedService())
        // Granting lets the pending connect go through, carrying the country and the excluded
        // package.
        viewModel.vpnPermissionState = VpnPermissionState.Granted
        waitFor("the connect") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals("NgVpnService::Action::StartVpn", intent.action)
        assertEquals("us", intent.getStringExtra("country"))
        assertTrue(intent.getStringArrayListExtra("disable_packages")!!.contains("com.example.mail"))
        // Starting without a country must send all as the country.
        viewModel.startVpn(app)
        waitFor("the best-server connect") { shadowOf(app).peekNextStartedService() != null }
        assertEquals("all", shadowOf(app).nextStartedService.getStringExtra("country"))
    }

    /**
     * Worker parameters that run every task inline on the calling thread; the two updater
     * callbacks return futures that never complete.
     */
    private fun params() = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        { it.run() }, WorkManagerTaskExecutor { it.run() }, WorkerFactory.getDefaultWorkerFactory(),
        { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })

    @Test
    fun workersGiveTheirResultsAndFailWithoutNetwork() {
        // Binds a free port and closes it at once, so nothing listens there and HTTPS through this
        // proxy cannot connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        // The proxy settings point the two connectivity checks at the dead port, so each must
        // report failure.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "$closedPort")
        try {
            assertEquals(ListenableWorker.Result.failure(), runBlocking { CheckConnectGoogleWorker(app, params()).doWork() })
            assertEquals(ListenableWorker.Result.failure(), runBlocking { CheckConnectFacebookWorker(app, params()).doWork() })
        } finally {
            // Cleared in finally, so the proxy never outlives this block, even when an assertion
            // fails.
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
        // These three run without the proxy; CheckErrorWorker must fail and the other two must
        // succeed.
        assertEquals(ListenableWorker.Result.failure(), CheckErrorWorker(app, params()).doWork())
        assertEquals(ListenableWorker.Result.success(), MessagingWorker(app, params()).doWork())
        assertEquals(ListenableWorker.Result.success(), runBlocking { CheckVpnServerWorker(app, params()).doWork() })
    }

    @Test
    fun pushMessageAndNewTokenReachTheService() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The data bundle carries a from key, read as the sender, and one extra entry; the logs
        // must show both, and the new token.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "sender-9"); putString("promo", "p1") }))
        service.onNewToken("token-5")
        assertTrue(logged("onMessageReceived sender-9"))
        assertTrue(logged("promo=p1"))
        assertTrue(logged("onNewToken token-5"))
    }
}
