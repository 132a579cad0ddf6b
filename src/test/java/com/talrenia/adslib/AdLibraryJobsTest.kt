/*
 * Robolectric tests of AdRepository and AdLimiter cover building ad pools from config entries,
 * starting every network's SDK, preloading by scene and tag, showing a full-screen ad with its
 * counters and refill, the embedded and full-screen native views, and the daily cap. setUp resets
 * the ads and creates a new activity for each test. The tests call the repository in the order it
 * needs: initialize a pool, preload with a scene and tag, run idle() so the loads complete, and
 * then show. Counters are read back through count() by their limiter keys.
 */
package com.talrenia.adslib

import android.widget.FrameLayout
import android.widget.TextView
import com.adcolony.sdk.AdColony
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.chartboost.sdk.Chartboost
import com.dallalin.secvpn.R
import com.dallalin.secvpn.ad.aal.ALRewardAd
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.ironsource.mediationsdk.IronSource
import com.talrenia.adslib.aal.ALInterstitialAd
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdEmbeddedView
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdFullActivity
import com.talrenia.adslib.widget.EmbeddedAdView
import com.vungle.warren.Vungle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLibraryJobsTest {
    /**
     * The entries are listed out of order on purpose. The pools are expected in descending order
     * of the third field: 80, 50, 20 for interstitials and 90, 30, 10 for rewards. The last field
     * is compared with the tag given to preload, so fb-int's "v" does not match "n".
     */
    private val interstitials = adList("admob:ca-int:50:n", "max:max-int:80:n", "fb:fb-int:20:v")
    private val rewards = adList("pangle:pg-rw:30:n", "admob:ca-rw:90:n", "is:is-rw:10:n")
    private lateinit var activity: android.app.Activity

    @Before
    fun setUp() {
        resetAds()
        activity = newActivity()
    }

    @Test
    fun poolsFromRemoteConfigJsonHoldOneAdPerUnitByEcpm() {
        AdRepository.initializeInterstitialAds(interstitials, null)
        AdRepository.initializeRewardAds(rewards, null)

        val interstitialAds = AdRepository.interstitialAdRepo.rewardAds.map { it as ALInterstitialAd }
        assertEquals(listOf("max-int", "ca-int", "fb-int"), interstitialAds.map { it.adUintId })
        val rewardAds = AdRepository.rewardAdRepo.rewardAds.map { it as ALRewardAd }
        assertEquals(listOf("admob", "pangle", "is"), rewardAds.map { it.platform })
        assertTrue(rewardAds.all { it.adStatus == 1 })
    }

    @Test
    fun sdkInitRunsEachNetworksInit() {
        // Initialization runs in two stages, application context first and then the activity, and
        // the checks that follow need all eight networks to report themselves initialized after
        // both.
        AdRepository.initializeInApplicationContext(RuntimeEnvironment.getApplication())
        AdRepository.initializeInActivity(activity)

        assertTrue(MobileAds.isInitialized())
        assertTrue(PAGSdk.isInitSuccess())
        assertTrue(Chartboost.isSdkStarted())
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized)
        assertTrue(AudienceNetworkAds.isInitialized(activity))
        assertTrue(Vungle.isInitialized())
        assertTrue(IronSource.isInitialized())
        assertTrue(AdColony.isConfigured())
    }

    @Test
    fun preloadTakesTheAdsOfTheTagToLoaded() {
        AdRepository.initializeInterstitialAds(interstitials, null)
        AdRepository.initializeRewardAds(rewards, null)

        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        AdRepository.preloadRewardAds(activity, "activity_enter", "n")
        // idle() lets the load callbacks run before statuses are read.
        idle()

        val interstitialAds = AdRepository.interstitialAdRepo.rewardAds.map { it as ALInterstitialAd }
        // fb-int, the only entry tagged "v", keeps its starting status, while the two entries
        // tagged "n" move to 3.
        assertEquals(listOf(3, 3, 1), interstitialAds.map { it.adStatus })
        assertTrue(AdRepository.rewardAdRepo.rewardAds.all { (it as ALRewardAd).adStatus == 3 })
        assertTrue(AdRepository.hasFullAd("n"))
    }

    @Test
    fun showFullAdShowsTheBestReadyAdThenContinuesCountsAndRefills() {
        AdRepository.initializeInterstitialAds(interstitials, null)
        AdRepository.initializeRewardAds(rewards, null)
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        AdRepository.preloadRewardAds(activity, "activity_enter", "n")
        idle()
        var continued = 0

        // With both pools loaded, the ad shown is admob from the reward pool, whose 90 beats
        // max-int's 80. The counters then rise for reward show and click, and the interstitial
        // show counter stays at 0.
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }

        // The continuation has run by the time showFullAd returns, since this is checked before
        // any idle.
        assertEquals(1, continued)
        val shown = AdRepository.rewardAdRepo.rewardAds.first() as ALRewardAd
        assertEquals("admob", shown.platform)
        assertEquals("click_app", shown.showScene)
        assertEquals(1, count("ad_limit_reward_show_count"))
        assertEquals(1, count("ad_limit_reward_click_count"))
        assertEquals(0, count("ad_limit_interstital_show_count"))
        idle()
        assertEquals(3, shown.adStatus)
        // After idle the shown ad has been fetched again, which gives fetchTimes 2: the preload
        // plus the refill.
        assertEquals(2, shown.fetchTimes)
    }

    @Test
    fun embeddedAdViewShowsANativeAdOnceOneIsLoaded() {
        AdRepository.initializeNativeAds(adList("admob:ca-native:40:.*"))
        AdRepository.preloadNativeAds(activity, "disconnect", ".*")
        idle()
        val view = EmbeddedAdView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply { addView(view) })

        // Three seconds of the main looper let the view take the loaded ad and add it as its first
        // child.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val adView = view.getChildAt(0) as AdmobNativeAdEmbeddedView
        assertEquals("Ad ca-native", adView.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals(1, count("ad_limit_native_show_count"))
    }

    @Test
    fun fullScreenNativeAdShowsTheAdAndClosesOnAdClose() {
        AdRepository.initializeNativeAds(adList("admob:ca-native:40:.*"))
        AdRepository.preloadNativeAds(activity, "disconnect", ".*")
        idle()
        // The full-screen activity reads its ad from this static field, so the field must be set
        // before the activity is built.
        AdmobNativeAdFullActivity.nativeAd = AdRepository.nativeAdRepo.nativeAds[0].alNativeAdAdapter.mNatvieAd

        val full = Robolectric.buildActivity(AdmobNativeAdFullActivity::class.java).setup().get()

        assertEquals("Ad ca-native", full.findViewById<TextView>(R.id.ad_headline).text.toString())
        full.findViewById<TextView>(R.id.ad_close).performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun pastTheDailyCapPreloadAndShowDoNothingUntilANewDay() {
        // A cap of 1 means the first show uses up the day's allowance.
        AdLimiter.maxInterstitialShowCount = 1
        AdRepository.initializeInterstitialAds(adList("admob:ca-int:50:n"), null)
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        idle()
        var continued = 0
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
        idle()
        val ad = AdRepository.interstitialAdRepo.rewardAds[0] as ALInterstitialAd

        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        // Past the cap nothing is shown and the caller goes on at once.
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
        assertEquals(2, continued)
        // Past the cap, the preload leaves the ad at status 8 and hasFullAd reports false.
        assertEquals(8, ad.adStatus)
        assertFalse(AdRepository.hasFullAd("n"))

        // Writing an earlier day under ad_limit_day makes the limiter treat the next call as a new
        // day. The show that follows then succeeds and counts as 1, not 2.
        AdLimiter.sharedPreferences.edit().putString("ad_limit_day", "20000101").commit()
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        idle()
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
        assertEquals(3, continued)
        assertEquals(1, count("ad_limit_interstital_show_count"))
    }
}
