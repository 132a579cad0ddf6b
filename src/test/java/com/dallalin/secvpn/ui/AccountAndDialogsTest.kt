/*
 * Drives HomeActivity through account and dialog flows: anonymous sign-in and sign-out from the
 * drawer, the subscription list and a buy that cannot be paid, the rate and reward dialogs,
 * feedback, about and the ad notice. Each test starts signed out with DataRepository.INSTANCE
 * cleared, then launches at home and clears the recorded analytics events. As a result, event
 * assertions see only what the test itself caused. Logger messages are copied into logs, so waits
 * can key on backend outcomes such as a refused registration. Results are read from the
 * repository's LiveData, the drawer menu, preferences, started intents and the recorded events.
 */
package com.dallalin.secvpn.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.dallalin.secvpn.AppStartTestRunner
import com.dallalin.secvpn.R
import com.dallalin.secvpn.SecVpnApp
import com.dallalin.secvpn.data.DataRepository
import com.dallalin.secvpn.ui.activity.HomeActivity
import com.dallalin.secvpn.ui.fragment.AboutFragment
import com.dallalin.secvpn.ui.fragment.AdvertisingConcernFragment
import com.dallalin.secvpn.ui.fragment.FeedbackFragment
import com.dallalin.secvpn.ui.fragment.SubscriptionFragment
import com.dallalin.secvpn.utils.Global
import com.dallalin.secvpn.utils.sharedPreferences
import com.firebase.ui.auth.KickoffActivity
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.navigation.NavigationView
import com.dallalin.secvpn.utils.AppIdentity
import com.google.firebase.auth.FirebaseAuth
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.talrenia.adslib.AdRepository
import com.talrenia.adslib.aal.ALBaseAd
import com.talrenia.vpnlib.utils.Utils
import com.talrenia.vpnlib.waitFor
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in and sign-out, subscriptions, the rate and reward dialogs, feedback, about and the ad notice, from HomeActivity. */
@RunWith(AppStartTestRunner::class)
class AccountAndDialogsTest {
    /**
     * Set by startHome before every test.
     */
    private lateinit var activity: HomeActivity
    /**
     * These are getters, not stored values, so each use reads the current controller, repository
     * or menu again.
     */
    private val nav get() = activity.nav()
    private val repository get() = (RuntimeEnvironment.getApplication() as SecVpnApp).repository
    private val drawerMenu get() = activity.findViewById<NavigationView>(R.id.nav_view).menu
    private val headerTitle get() = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        .findViewById<TextView>(R.id.nav_header_title).text.toString()

    /**
     * Filled by the Logger adapter, which may be called from background threads; every read and
     * write goes through synchronized(logs).
     */
    private val logs = mutableListOf<String>()
    /**
     * True only when a single message contains every part. For example, "id=registerUser-" and
     * "HTTP 403" must appear in the same line.
     */
    private fun logged(vararg parts: String) = synchronized(logs) { logs.any { line -> parts.all { line.contains(it) } } }

    /**
     * With the default of 0, it runs only the work that is already due, without advancing the
     * clock.
     */
    private fun idle(seconds: Long = 0) = idleFor(seconds)
    /**
     * Returns the bundles of recorded events with this name, in the order they were logged; an
     * empty list if there are none.
     */
    private fun events(name: String) = Global.firebaseAnalytics!!.events.filter { it.first == name }.map { it.second }

    @Before
    fun startHome() {
        // Accepts every priority and tag, so every message the app logs is captured.
        Logger.addLogAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?) = true
            override fun log(priority: Int, tag: String?, message: String) = synchronized(logs) { logs.add(message); Unit }
        })
        // Each test starts as a new process: no signed-in user, a new repository.
        FirebaseAuth.getInstance().signOut()
        // Cleared before beforeScreensTest and the launch, so the activity started next does not
        // reuse the previous test's repository.
        DataRepository.INSTANCE = null
        beforeScreensTest()
        activity = launchAtHome()
        // Events logged during the launch are dropped here. This is why rate_dialog_show later
        // counts exactly the two dialogs the test opens.
        Global.firebaseAnalytics!!.events.clear()
    }

    @After
    fun signOut() {
        // Screens teardown runs first, then the adapter is removed so later tests do not append to
        // this list, and any user is signed out.
        afterScreensTest()
        Logger.clearLogAdapters()
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Navigates, idles so the dialog fragment is created, and returns its view. requireView throws
     * if no dialog view exists yet.
     */
    private fun open(destination: Int, args: Bundle? = null): View {
        nav.navigate(destination, args)
        idle()
        return activity.dialog().requireView()
    }

    /**
     * performIdentifierAction fires the item's handler as a tap would, and idle lets the resulting
     * navigation or activity start happen.
     */
    private fun drawer(item: Int) {
        drawerMenu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * The drawer's login item starts sign-in for a result. The KickoffActivity built from that
     * intent finishes during setup with RESULT_OK. That result is then delivered back to
     * HomeActivity, and the wait lasts until the repository publishes the user.
     */
    private fun signIn() {
        drawer(R.id.nav_login)
        val request = shadowOf(activity).nextStartedActivityForResult
        val signInScreen = Robolectric.buildActivity(KickoffActivity::class.java, request.intent).setup().get()
        assertTrue(signInScreen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(signInScreen).resultCode)
        shadowOf(activity).receiveResult(request.intent, shadowOf(signInScreen).resultCode, null)
        waitFor("the signed-in user") { repository.firebaseUserLiveData.value != null }
    }

    @Test
    fun signInFromTheDrawerRegistersAnAnonymousUserWhomTheBackendRefusesVip() {
        assertTrue(drawerMenu.findItem(R.id.nav_login).isVisible)
        signIn()
        val user = FirebaseAuth.getInstance().currentUser!!
        assertTrue(user.isAnonymous)
        assertEquals(user.uid, repository.firebaseUserLiveData.value!!.uid)
        assertEquals(user.uid, AppIdentity.uid)
        // The backend rejects the new user's registration with 403. After that the user info and
        // purchases both stay null.
        waitFor("the refused VIP login") { logged("id=registerUser-", "HTTP 403") }
        idle(1)
        assertNull(repository.userInfoLiveData.value)
        assertNull(repository.purchases.value)
        // Once signed in, login is hidden and logout and share are shown; the header reads
        // "Anonymous".
        assertFalse(drawerMenu.findItem(R.id.nav_login).isVisible)
        assertTrue(drawerMenu.findItem(R.id.nav_logout).isVisible)
        assertTrue(drawerMenu.findItem(R.id.nav_share).isVisible)
        assertEquals("Anonymous", headerTitle)
    }

    @Test
    fun logoutAsksFirstThenSignsOutAndShowsLoginAgain() {
        signIn()
        drawer(R.id.nav_logout)
        // The negative button of the confirmation leaves the user signed in with the logout item
        // still visible.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(drawerMenu.findItem(R.id.nav_logout).isVisible)

        drawer(R.id.nav_logout)
        // The positive button signs out, clears the repository's user and AppIdentity.uid, and
        // restores the login item and the "Login" header.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(repository.firebaseUserLiveData.value)
        assertEquals("", AppIdentity.uid)
        assertTrue(drawerMenu.findItem(R.id.nav_login).isVisible)
        assertFalse(drawerMenu.findItem(R.id.nav_logout).isVisible)
        assertEquals("Login", headerTitle)
    }

    @Test
    fun subscriptionsListTheBackendsProductsAndABuyStaysUnpaid() {
        signIn()
        // In the signed-in drawer, the share item opens SubscriptionFragment.
        drawer(R.id.nav_share)
        val list = (activity.screen() as SubscriptionFragment).requireView().findViewById<RecyclerView>(R.id.list_all_skus)
        waitFor("the product rows") { (list.adapter?.itemCount ?: 0) > 0 }
        // The list is laid out by hand so its rows exist as children before getChildAt is called.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The backend offers exactly these seven product ids, both subscriptions and one-time
        // products.
        val products = repository.productDetailsLiveData.value!!
        assertEquals(setOf("sub_7day", "sub_1m", "sub_1y", "svip_sub_1m", "svip_sub_1y", "c_adfree_1_day", "c_adfree_7_day"),
            products.map { it.productId }.toSet())
        val row = list.getChildAt(0)
        val first = products[0]
        assertEquals(first.title, row.findViewById<TextView>(R.id.tv_sku_name).text.toString())
        assertEquals(first.description, row.findViewById<TextView>(R.id.tv_sku_details).text.toString())
        // A one-time product shows its single offer's price; a subscription shows the first
        // pricing phase of its first offer.
        val price = first.oneTimePurchaseOfferDetails?.formattedPrice
            ?: first.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
        assertTrue(price, price.startsWith("US$"))
        assertEquals(price, row.findViewById<TextView>(R.id.tv_sku_price).text.toString())
        // This relies on row index matching product index, since every row is laid out in product
        // order.
        val subscription = products.indexOfFirst { it.subscriptionOfferDetails != null }
        list.getChildAt(subscription).performClick()
        // Billing reports BILLING_UNAVAILABLE here, so the purchase never completes; after five
        // more seconds, purchases and user info are still null.
        waitFor("the billing flow's answer") { logged("launchBillingFlow: BillingResponse ${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE}") }
        idle(5)
        assertNull(repository.purchases.value)
        assertNull(repository.userInfoLiveData.value)
    }

    @Test
    fun rateOpensTheStoreAndReturnsRatedWhileSkipReturnsNotRated() {
        val home = nav.currentBackStackEntry!!
        // With max_recv_speed 1 234 567, the label is "Max Speed > " plus humanReadableByteCountSI
        // of that value plus "/s".
        val rate = open(R.id.rateDialog, Bundle().apply { putString("from", "disconnect"); putLong("max_recv_speed", 1_234_567L) })
        val speed = rate.findViewById<TextView>(R.id.tv_max_speed_text)
        assertEquals("Max Speed > " + Utils.humanReadableByteCountSI(1_234_567L) + "/s", speed.text.toString())
        // The go button stores is_rated, opens the market intent for the package, sets rated=true
        // on home's savedStateHandle and returns to home.
        rate.findViewById<View>(R.id.btn_rate_dialog_go).performClick()
        idle()
        assertTrue(sharedPreferences()!!.getBoolean("is_rated", false))
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.dallalin.secvpn", store.dataString)
        assertEquals(true, home.savedStateHandle.get<Boolean>("rated"))
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        // The rateDialog logs type 2 and the in-store dialog logs type 1. This is why
        // rate_dialog_show reads [2, 1] after both have opened.
        assertEquals(listOf(2), events("rate_dialog_click_to_rate").map { it!!.getInt("type") })

        val inStore = open(R.id.rateInPlayStoreDialogFragment, Bundle().apply { putString("from", "disconnect"); putLong("max_recv_speed", 2_000L) })
        assertEquals(activity.getString(R.string.rate_max_speed_label) + " > " + Utils.humanReadableByteCountSI(2_000L) + "/s",
            inStore.findViewById<TextView>(R.id.tv_usage).text.toString())
        // Back does not dismiss it: only its buttons leave, with a result.
        activity.dialog().requireDialog().onBackPressed()
        idle()
        assertEquals(R.id.rateInPlayStoreDialogFragment, nav.currentDestination!!.id)
        // Skip sets rated=false on the same entry and returns to home, logging click_to_skip with
        // type 1.
        inStore.findViewById<View>(R.id.tv_skip).performClick()
        idle()
        assertEquals(false, home.savedStateHandle.get<Boolean>("rated"))
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        assertEquals(listOf(2, 1), events("rate_dialog_show").map { it!!.getInt("type") })
        assertEquals(listOf(1), events("rate_dialog_click_to_skip").map { it!!.getInt("type") })
    }

    @Test
    fun rewardOfferShowsItsDescriptionAndCancelCloses() {
        val offer = open(R.id.rewardToUnlimitedSpeedDialogFragment)
        assertEquals(activity.getString(R.string.reward_unlimited_speed_description), offer.findViewById<TextView>(R.id.tv_description).text.toString())
        offer.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
    }

    @Test
    fun rewardOfferYesPlaysTheOffersAdThenCloses() {
        // Three seconds let the "n" ad finish loading before the offer's yes button is tapped.
        idle(3)
        assertTrue(AdRepository.hasFullAd("n"))
        open(R.id.rewardToUnlimitedSpeedDialogFragment).findViewById<View>(R.id.btn_yes).performClick()
        idle()
        // The ad shown appears in the rewardAds of one of the two repositories; its showScene
        // names the offer.
        val ads = AdRepository.interstitialAdRepo.rewardAds + AdRepository.rewardAdRepo.rewardAds
        assertTrue(ads.any { (it as ALBaseAd).showScene == "reward_unlimited_speed" })
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
    }

    @Test
    fun feedbackLogsTheTickedReasonsTextAndEmailThenGoesBack() {
        drawer(R.id.nav_support)
        val view = (activity.screen() as FeedbackFragment).requireView()
        // Ticking reasons 1 and 3 gives fix_reason "1010": one character per reason in order, "1"
        // where ticked and "0" where not.
        view.findViewById<MaterialCheckBox>(R.id.feedback_fix_reason_1).isChecked = true
        view.findViewById<MaterialCheckBox>(R.id.feedback_fix_reason_3).isChecked = true
        view.findViewById<TextView>(R.id.feedback_input).text = "drops at night"
        view.findViewById<TextView>(R.id.email).text = "me@example.org"
        view.findViewById<View>(R.id.feedback_send_bt).performClick()
        idle(2)
        val sent = events("user_feedback").single()!!
        assertEquals("1010", sent.getString("fix_reason"))
        assertEquals("drops at night", sent.getString("optional_reason"))
        assertEquals("me@example.org", sent.getString("email"))
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
    }

    @Test
    fun aboutShowsTheVersionAndTheAdNoticeGoesBack() {
        drawer(R.id.nav_about)
        val about = activity.screen() as AboutFragment
        assertEquals("Ver 6.0.077-RELEASE", about.requireView().findViewById<TextView>(R.id.version_text).text.toString())
        // faqFragment hosts AdvertisingConcernFragment; its back button pops to aboutFragment.
        nav.navigate(R.id.faqFragment); idle()
        (activity.screen() as AdvertisingConcernFragment).requireView().findViewById<View>(R.id.nav_back).performClick()
        idle()
        assertEquals(R.id.aboutFragment, nav.currentDestination!!.id)
    }

    @Test
    fun aCancelledSignInLeavesTheUserSignedOut() {
        drawer(R.id.nav_login)
        val request = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result signs nobody in, so the drawer keeps the login item and the "Login"
        // header.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle(1)
        assertNull(repository.firebaseUserLiveData.value)
        assertTrue(drawerMenu.findItem(R.id.nav_login).isVisible)
        assertEquals("Login", headerTitle)
    }

    @Test
    fun aRateDialogOpenedWithoutAnOriginHidesTheSpeedHint() {
        val rate = open(R.id.rateDialog)
        // Without arguments, the speed label is INVISIBLE and the show event carries an empty
        // "from".
        assertEquals(View.INVISIBLE, rate.findViewById<TextView>(R.id.tv_max_speed_text).visibility)
        assertEquals("", events("rate_dialog_show").single()!!.getString("from"))
    }
}
