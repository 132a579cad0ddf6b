/*
 * Hosts the single-activity navigation shell: a drawer menu, a toolbar whose icon and visibility
 * follow the current destination, and a nav host that all screen changes go through. onCreate
 * wires the drawer, toolbar and LiveData observers on the home, billing and Firebase view models,
 * so view-model events become UI actions such as the VPN permission prompt, the sign-in screen,
 * the logout dialog and the purchase flow. VPN statistics are compared against the previous state
 * to log analytics only on state changes. onPause and onResume share a stored timestamp that
 * decides whether a resume restarts at the splash screen. onResume also refreshes the ad pools.
 */
package com.dallalin.secvpn.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.google.android.material.navigation.NavigationView
import com.talrenia.adslib.AdRepository
import com.talrenia.vpnlib.bean.VpnState
import com.android.billingclient.api.BillingFlowParams
import com.dallalin.secvpn.R
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.ui.viewmodel.BillingViewModel
import com.dallalin.secvpn.ui.viewmodel.FirebaseViewModel
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.dallalin.secvpn.ui.viewmodel.VpnPermissionState
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.dallalin.secvpn.utils.AppIdentity
import com.dallalin.secvpn.utils.sharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource
import com.orhanobut.logger.Logger
import com.dallalin.secvpn.data.toFbUser
import com.dallalin.secvpn.utils.Global
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity() {
    private val mainViewModel: HomeActivityViewModel by viewModels()
    private val billingViewModel: BillingViewModel by viewModels()
    private val firebaseViewModel: FirebaseViewModel by viewModels()
    private lateinit var navigationView: NavigationView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var tvNavHeaderTitle: TextView
    /**
     * True from onCreate until the end of the next onResume, so only the first resume after the
     * activity is created routes to the home or connected screen.
     */
    private var isActivityRestartEvent = false

    /**
     * Last VPN state seen by the statistics observer; analytics fire only when the new state
     * differs from this one.
     */
    private var preVpnState = VpnState.NotConnect

    override  fun onBackPressed() {
        // Back closes an open drawer first and only falls through to normal back handling when the
        // drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("HomeActivityLife onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home2)
        isActivityRestartEvent  = true
        val bundle = intent.extras
        if (bundle != null) {
            for (key in bundle.keySet()) {
                // Dumps every extra in the launching intent; a missing value prints as "null".
                Log.d("HomeActivity", "Key: $key Value: " + intent.extras?.get(key).toString())
            }
        }
        drawerLayout = findViewById(R.id.drawer_layout)
        // Locked closed stops the user from swiping the drawer open, but openDrawer() from the
        // hamburger icon still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        navigationView  = findViewById(R.id.nav_view)
        val nagationViewHeader = navigationView.getHeaderView(0)
        tvNavHeaderTitle = nagationViewHeader.findViewById(R.id.nav_header_title)
        navigationView.menu.findItem(R.id.nav_faq).isVisible =false

        // Returning true marks every item as handled, including ids that match no branch.
        navigationView.setNavigationItemSelectedListener { item: MenuItem ->
            Logger.d("setNavigationItemSelectedListener ${item.itemId}")
            when (item.itemId) {
                // This id list must match the map keys below exactly, because map lookups use !!
                // and an id missing from the map would throw.
                R.id.nav_about, R.id.nav_configFragment, R.id.nav_privacy_policy, R.id.nav_faq, R.id.nav_support, R.id.nav_more, R.id.nav_share -> {
                    val map = mapOf(
                        R.id.nav_about to R.id.aboutFragment,
                        R.id.nav_configFragment to R.id.configFragment,
                        R.id.nav_privacy_policy to R.id.privacyPolicyFragment,
                        R.id.nav_more to R.id.vpnFragment,
                        R.id.nav_support to R.id.rewardSupportFragment,
                        R.id.nav_faq to R.id.faqFragment,
                        R.id.nav_share to R.id.authGuardFragment
                    )
                    findNavController(R.id.nav_host_fragment).navigate(
                        map[item.itemId]!!,
                        null,
                        NavOptions.Builder()
                            .setPopExitAnim(R.anim.nav_pop_exit_anim)
                            .setPopEnterAnim(R.anim.nav_pop_enter_anim)
                            .setEnterAnim(R.anim.nav_enter_anim)
                            .setExitAnim(R.anim.nav_exit_anim)
                            .setPopUpTo(map[item.itemId]!!, false).build()
                    )
                    // The drawer is closed after a 100 ms pause and without animation, inside
                    // lifecycleScope so it is cancelled with the activity; any error while closing
                    // is ignored.
                    lifecycleScope.launch {
                        try {
                            delay(100L)
                            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                                drawerLayout.closeDrawer(GravityCompat.START, false)
                        } catch (e: Throwable) {
                        }
                    }
                }

                R.id.nav_login -> {
                    // Setting the event, even to null, notifies the observer registered further
                    // down, which ignores the value and opens the sign-in screen; the logout item
                    // works the same way.
                    firebaseViewModel.userLoginActionEvent.value = null
                }

                R.id.nav_logout -> {
                    firebaseViewModel.userLogoutActionEvent.value = null
                }
            }
            true
        }
        findViewById<ImageView>(R.id.ivToolbarHomeActivityHamburgerIcon).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }

        findViewById<ImageView>(R.id.ivToolbarHomeActivityRocket).setOnClickListener {
            val curDestination = findNavController(R.id.nav_host_fragment).currentDestination
            // Skipped when there is no current destination or the VPN screen is already showing,
            // so taps never stack duplicate VPN screens.
            if (curDestination != null && curDestination.id != R.id.vpnFragment) {
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.vpnFragment,
                    null,
                    NavOptions.Builder()
                        .setPopExitAnim(R.anim.nav_pop_exit_anim)
                        .setPopEnterAnim(R.anim.nav_pop_enter_anim)
                        .setEnterAnim(R.anim.nav_enter_anim)
                        .setExitAnim(R.anim.nav_exit_anim)
                        .build())
            }
        }

        findNavController(R.id.nav_host_fragment)
            .addOnDestinationChangedListener { _: NavController, destination: NavDestination, _: Bundle? ->
                Logger.d("HomeActivity onDestination change to ${destination.label}")
                // The toolbar title is the destination's label from the navigation graph.
                findViewById<TextView>(R.id.tvToolbarHomeActivityTitle).text = destination.label
                // Splash and native-ad screens hide the toolbar with INVISIBLE, which keeps its
                // layout space. Home and connected screens show a menu icon that opens the drawer.
                // Every other screen shows a close icon that navigates up. The click listener is
                // replaced on each change because the icon's role changes with it.
                if (destination.id == R.id.splashFragment ||
                    destination.id == R.id.nativeAdFragment
                ) {
                    findViewById<View>(R.id.toolbar).visibility = View.INVISIBLE
                } else if (destination.id == R.id.homeFragment
                    || destination.id == R.id.vpnConnectedFragment) {
                    findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivToolbarHomeActivityHamburgerIcon).setImageResource(R.drawable.baseline_menu_24)
                    findViewById<ImageView>(R.id.ivToolbarHomeActivityHamburgerIcon).setOnClickListener {
                        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
                    }
                }
                else {
                    findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivToolbarHomeActivityHamburgerIcon).setImageResource(R.drawable.baseline_close_gray_24)
                    findViewById<ImageView>(R.id.ivToolbarHomeActivityHamburgerIcon).setOnClickListener {
                        findNavController(R.id.nav_host_fragment).navigateUp()
                    }
                }
            }

        mainViewModel.vpnPermissionRequired.observe(this){
            if (it) {
                // VpnService.prepare returns null when consent already exists, so the state is
                // marked granted without a prompt; otherwise the returned intent goes to the
                // permission launcher, whose result is stored.
                if (mainViewModel.vpnPermissionState != VpnPermissionState.Granted) {
                    val vpnPrep = VpnService.prepare(this)
                    if (vpnPrep == null) {
                        mainViewModel.vpnPermissionState = VpnPermissionState.Granted
                    } else {
                        requestVpnPermissionLauncher.launch(vpnPrep)
                    }
                }
            }
        }

        mainViewModel.vpnStatisticLiveData.observe(this) { statistics ->
            if (statistics.vpnState == VpnState.Stopped && preVpnState != statistics.vpnState) {
                val eventBundle = Bundle()
                statistics.vpnServer?.let {
                    eventBundle.putString("server_country", it.country)
                    eventBundle.putString("server_title", it.title)
                    eventBundle.putString("server_ip", it.ip)
                }
                eventBundle.putLong(
                    "seconds", (System.currentTimeMillis() - statistics.connectedTimestamp) / 1000
                )
                eventBundle.putLong("total_sent", statistics.totalSendBytes)
                eventBundle.putLong("total_recv", statistics.totalRecvBytes)
                eventBundle.putLong("max_sent_speed", statistics.maxSendSpeed1S)
                eventBundle.putLong("max_recv_speed", statistics.maxRecvSpeed1S)
                eventBundle.putString("socket_type", statistics.socketType.toString())
                eventBundle.putString("recmd", statistics.recmd)
                Global.firebaseAnalytics?.logEvent("vpn_usage", eventBundle)
            } else if (statistics.vpnState == VpnState.Connected && preVpnState != statistics.vpnState) {
                val isFirstConnect =
                    sharedPreferences?.getBoolean("is_first_connect", true) ?: true
                if (isFirstConnect) {
                    sharedPreferences?.edit()?.let {
                        it.putBoolean("is_first_connect", false)
                        it.apply()
                    }
                    Global.firebaseAnalytics?.logEvent("first_connect", null)
                }
                Global.firebaseAnalytics?.logEvent("connect_vpn_ok", null)
            }
            // Updated after every emission, including ones that logged nothing.
            preVpnState = statistics.vpnState
        }


        firebaseViewModel.userLoginActionEvent.observe(this) {
            showLoginUi()
        }

        firebaseViewModel.userLogoutActionEvent.observe(this) {
            showLogoutDialog()
        }


        firebaseViewModel.firebaseUserLiveData.observe(this) { firebaseUser ->
            if (firebaseUser == null) {
                navigationView.menu.findItem(R.id.nav_login).isVisible = true
                navigationView.menu.findItem(R.id.nav_logout).isVisible = false
                navigationView.menu.findItem(R.id.nav_share).isVisible = false
                tvNavHeaderTitle.text = "Login"
            } else {
                navigationView.menu.findItem(R.id.nav_login).isVisible = false
                navigationView.menu.findItem(R.id.nav_logout).isVisible = true
                navigationView.menu.findItem(R.id.nav_share).isVisible = true

                if (firebaseUser.isAnonymous) {
                    tvNavHeaderTitle.text = "Anonymous"
                } else {
                    tvNavHeaderTitle.text = firebaseUser.displayName
                }
            }
        }

        billingViewModel.buyEvent.observe(this) { billingParams ->
            if (billingParams != null) {
                launchBillingFlow(billingParams)
            }
        }

        // Seeds the permission state at startup so a later permission request can skip the prompt
        // when consent exists; an exception here leaves the view model's state unchanged.
        try {
            if (VpnService.prepare(this) == null) {
                mainViewModel.vpnPermissionState = VpnPermissionState.Granted
            } else {
                mainViewModel.vpnPermissionState = VpnPermissionState.NotGrant
            }
        } catch (e: Throwable) {
        }

        Logger.d("AdRepository start initializeInActivity")
        // Runs after all observers are registered.
        AdRepository.initializeInActivity(this)
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        sharedPreferences?.edit()?.let {
            // The pause time is what onResume compares against to measure how long the app was in
            // the background.
            it.putLong("main_activity_resume_time", System.currentTimeMillis())
            it.apply()
        }
    }

    override fun onRestart() {
        Logger.d("HomeActivityLife onRestart")
        super.onRestart()
    }

    override fun onResume() {
        Logger.d("HomeActivityLife onResume")
        super.onResume()
        IronSource.onResume(this)
        // Ad pools are preloaded only after global initialization. The "n" pools are always
        // filled, the "v" pools only while the VPN is connected, and rewarded pools only when
        // remote config enables them.
        if (!Global.bInitialize) {
            Logger.d("AdPolicy onActivityEnterStart bInitialize=FALSE, return")
        } else {
            AdRepository.preloadInterstitialAds(this, "activity_enter", "n")
            // The native pool serves the EmbeddedAdView of the disconnect dialog (its tag ".*").
            AdRepository.preloadNativeAds(this, "activity_enter", ".*")
            if (RemoteConfig.isEnableRewardedAd()) {
                AdRepository.preloadRewardAds(this, "activity_enter", "n")
            }
            if (AppCore.isVpnConnected()) {
                AdRepository.preloadInterstitialAds(this, "activity_enter", "v")
                if (RemoteConfig.isEnableRewardedAd()) {
                    AdRepository.preloadRewardAds(this, "activity_enter", "v")
                }
            }
        }
        val curTimestamp = System.currentTimeMillis()
        var beforeResumeTimestamp = 0L
        try {
            beforeResumeTimestamp = sharedPreferences?.getLong("main_activity_resume_time", 0L) ?: 0L
        } catch (e: Throwable) {
        }
        // Despite the name this is milliseconds, compared against the timespan in seconds times
        // 1000. With the 120 fallback, a gap of 120 000 ms or more sends the user to the splash
        // screen. With no stored time the value is 0, so the gap is the full current time and the
        // splash branch is taken.
        val diffSeconds = curTimestamp - beforeResumeTimestamp
        val retryAdMinTimespan = RemoteConfig.firebaseRemoteConfig?.getLong("retry_ad_min_timespan") ?: 120L
        // Back after a long pause: start again from the splash screen
        if (diffSeconds >= retryAdMinTimespan * 1000) {
            findNavController(R.id.nav_host_fragment).navigate(
                R.id.splashFragment,
                null,
                NavOptions.Builder().setPopUpTo(R.id.splashFragment, false).build()
            )
        } else if (isActivityRestartEvent) {
            if (AppCore.isVpnConnected()) {
                Logger.d("HomeActivity onResume, vpnConnected, going to vpnConnectedFragment")
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.vpnConnectedFragment,
                    null,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.vpnConnectedFragment, false)
                        .build()
                )
            } else {
                Logger.d("HomeActivity onResume, vpn not Connected, going to homeFragment")
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.homeFragment,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.homeFragment, false)
                        .build()
                )
            }
        }
        isActivityRestartEvent = false
        // Rewritten on every resume so the next check measures from the latest resume or pause.
        sharedPreferences?.edit()?.let {
            it.putLong("main_activity_resume_time", System.currentTimeMillis())
            it.apply()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
    }

    private fun showLoginUi() {
        Logger.d("HomeActivity userLoginEvent called")
        // An existing Firebase user means no sign-in screen is shown; the call only logs the uid.
        if (FirebaseAuth.getInstance().currentUser != null) {
            Logger.d("HomeActivity user already login , id=${FirebaseAuth.getInstance().currentUser?.uid}")
        } else {
            val providers = arrayOf(
                AuthUI.IdpConfig.EmailBuilder().build(),
                AuthUI.IdpConfig.AnonymousBuilder().build(),
                AuthUI.IdpConfig.GoogleBuilder().build()
            )
            val providerList = arrayListOf(*providers)
            val authUI = AuthUI.getInstance(FirebaseApp.getInstance())
            // The sign-in screen offers email, anonymous and Google sign-in.
            val parameters = authUI.createSignInIntentBuilder()
                .setAvailableProviders(providerList)
                .setTheme(R.style.NewTheme)
                .setIsSmartLockEnabled(true, true)
                .build()
            signInLauncher.launch(parameters)
        }
    }

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    private val signInLauncher = registerForActivityResult(
        FirebaseAuthUIActivityResultContract()
    ) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            val user = FirebaseAuth.getInstance().currentUser
            Logger.d("HomeActivity user id=${user?.uid}")
            if (user != null) {
                // Requests the ID token without forcing a refresh; the completion listener is
                // empty, so the result is not used.
                user.getIdToken(false)?.addOnCompleteListener { }
            }
            if (user != null) {
                Logger.d("HomeActivity user=${Gson().toJson(user.toFbUser())}")
                // The repository is told about the new user, which feeds firebaseUserLiveData and
                // so the drawer observer.
                firebaseViewModel.repository.onFirebaseUserLogin(user)
            }
        }
    }

    private fun showLogoutDialog() {
        Logger.d("HomeActivity userLogoutEvent called")
        val builder = AlertDialog.Builder(this@HomeActivity)
        // Set the alert dialog title
        builder.setTitle("Logout")
        // Display a message on alert dialog
        builder.setMessage("Are You Sure To Logout?")
        // Set a positive button and its click listener on alert dialog
        builder.setPositiveButton("Logout") { _, _ ->
            val authUI = AuthUI.getInstance(FirebaseApp.getInstance())
            // The complete listener runs whether sign-out succeeded or failed. Local state is
            // cleared only if the repository still holds a user: postValue(null) updates the
            // drawer, and the stored uid is emptied.
            authUI.signOut(this).addOnCompleteListener {
                try {
                    Logger.d("HomeActivity User SIGNED OUT!")

                    val currentFirebaseUser = firebaseViewModel.repository.firebaseUserLiveData
                    if (currentFirebaseUser.value != null) {
                        currentFirebaseUser.postValue(null)
                        AppIdentity.uid = ""
                    }
                } catch (e: Throwable) {
                }
            }
        }

        // Display a negative button on alert dialog
        builder.setNegativeButton("Cancel") { _, _ ->
            // Do nothing
        }

        // Create the alert dialog
        val alertDialog = builder.create()

        // Show the alert dialog
        alertDialog.show()
        // Done after show(), once the dialog's buttons exist, so the labels keep their given case.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps =false
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps =false
    }

    @SuppressLint("VisibleForTests")
    private fun launchBillingFlow(billingFlowParams: BillingFlowParams) {
        val repo = billingViewModel.repository
        val billingClient = repo.billingClientLifecycle.billingClient
        // A client that is not ready is only logged; the launch still proceeds, and its response
        // code and debug message are logged.
        if (!billingClient.isReady) {
            Logger.d("BillingClientLifecycle launchBillingFlow: BillingClient is not ready")
        }
        val result = billingClient.launchBillingFlow(
            this, billingFlowParams)
        Logger.d("BillingClientLifecycle launchBillingFlow: BillingResponse ${result.responseCode} ${result.debugMessage}")
    }

    /**
     * The contract turns the system consent result into a VpnPermissionState, which is stored
     * directly in the view model.
     */
    private val requestVpnPermissionLauncher = registerForActivityResult(
        RequestVpnPermissionActivityResultContact()
    ) { result ->
        mainViewModel.vpnPermissionState = result
    }
}
