/*
 * Drives the ad library through AdRepository under Robolectric and checks the status numbers each
 * unit passes through, the daily counters kept in AdLimiter's preferences, and that a caller's
 * continuation runs exactly once per showFullAd. Each test builds a pool from an adList config
 * string, preloads it, and runs idle() so the loads reported on the main looper land. It then
 * either shows through AdRepository or fires an SDK callback by hand. Pools and counters live in
 * shared objects, so setUp resets them before every test.
 */
package com.talrenia.adslib

import com.dallalin.secvpn.ad.aal.ALRewardAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.talrenia.adslib.aal.ALBaseAdListener
import com.talrenia.adslib.aal.ALInterstitialAd
import com.talrenia.adslib.adapter.vungle.VungleRewardedAdAdapter
import com.talrenia.adslib.adapter.vungle.VunglePlayCallback
import com.talrenia.adslib.repo.RewardAdListener
import com.vungle.warren.error.VungleException
import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter
import com.talrenia.adslib.adapter.admob.AdmobRewardAdAdapter
import com.talrenia.adslib.adapter.fb.FbInterstitialAdAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Activity that preload and show take, and the main looper that idle()
 * drains.
 */
@RunWith(RobolectricTestRunner::class)
class AdLibraryRulesTest {
    private lateinit var activity: android.app.Activity

    @Before
    fun setUp() {
        // AdRepository pools and AdLimiter counters outlive a test, so they are emptied first or
        // one test's loads and clicks would leak into the next.
        resetAds()
        activity = newActivity()
    }

    /**
     * Gives the unit at the given position of the interstitial pool, cast so its status, adapter
     * and callbacks can be read.
     */
    private fun interstitial(index: Int = 0) = AdRepository.interstitialAdRepo.rewardAds[index] as ALInterstitialAd

    @Test
    fun statusGoesNewFetchingLoadedShowingClickedClosedOrFailed() {
        // Two units are listed; the second has no id, which the test expects to end at status 5
        // after loading while the first reaches 3.
        AdRepository.initializeInterstitialAds(adList("admob:ca-int:50:n", "admob::40:n"), null)
        assertEquals(1, interstitial().adStatus)
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        assertEquals(2, interstitial().adStatus)
        idle()
        assertEquals(listOf(3, 5), listOf(interstitial(0).adStatus, interstitial(1).adStatus))

        var closed = 0
        interstitial().onAdClose = { closed++ }
        // Reaches through the adapter to the SDK's own full-screen callback, so the test can play
        // the show, click and dismiss steps in order without a real ad.
        val sdk = ((interstitial().alInterstitialAdAdapter as AdmobInterstitialAdAdapter).mInterstitialAd as InterstitialAd)
            .fullScreenContentCallback
        sdk.onAdShowedFullScreenContent()
        assertEquals(6, interstitial().adStatus)
        sdk.onAdClicked()
        assertEquals(7, interstitial().adStatus)
        assertEquals(0, closed)
        // The click is counted under this key (spelled as the code has it), and onAdClose must not
        // run until the dismiss that follows.
        assertEquals(1, count("ad_limit_interstital_click_count"))
        sdk.onAdDismissedFullScreenContent()
        assertEquals(8, interstitial().adStatus)
        assertEquals(1, closed)
    }

    @Test
    fun aClickIsReportedAsAClickNotAClose() {
        AdRepository.initializeInterstitialAds(adList("fb:fb-int:50:n"), null)
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        idle()
        var closed = 0
        interstitial().onAdClose = { closed++ }
        val fbAd = (interstitial().alInterstitialAdAdapter as FbInterstitialAdAdapter).interstitialAd

        // Fires the network's click directly; the status must move to 7, the click value of the
        // first test, and onAdClose must stay uncalled.
        fbAd.adListener.onAdClicked(fbAd)

        assertEquals(7, interstitial().adStatus)
        assertEquals(0, closed)
    }

    @Test
    fun everyNetworksShowReachesTheCloseCallbackAndRewardedOnesCountTheReward() {
        // Each platform gets a fresh pool and counters; the continuation must run once, one reward
        // click is counted, and the unit is expected back at 3 after the show.
        for (platform in listOf("admob", "max", "pangle", "is", "applovin", "vungle", "adcolony")) {
            resetAds()
            AdRepository.initializeRewardAds(adList("$platform:$platform-rw:50:n"), null)
            AdRepository.preloadRewardAds(activity, "activity_enter", "n")
            idle()
            var continued = 0
            AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
            idle()
            assertEquals(platform, 1, continued)
            assertEquals(platform, 1, count("ad_limit_reward_click_count"))
            assertEquals(platform, 3, (AdRepository.rewardAdRepo.rewardAds[0] as ALRewardAd).adStatus)
        }
        // The interstitial loop also covers fb, which the rewarded loop leaves out; every platform
        // must still reach the continuation once.
        for (platform in listOf("admob", "vungle", "fb", "is", "max", "applovin", "pangle", "adcolony")) {
            resetAds()
            AdRepository.initializeInterstitialAds(adList("$platform:$platform-int:50:n"), null)
            AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
            idle()
            var continued = 0
            AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
            idle()
            assertEquals(platform, 1, continued)
            assertEquals(platform, 3, interstitial().adStatus)
        }
    }

    @Test
    fun anAdmobInterstitialCanBeShownFromItsLoadedCallback() {
        AdRepository.initializeInterstitialAds(adList("admob:ca-int:50:n"), null)
        // Replaces the unit's listener so show() is called from inside the fetch-succeeded
        // callback; status 8, the value after dismissal in the first test, shows that a show
        // started this way still runs to its end.
        interstitial().alAdListener = object : ALBaseAdListener() {
            override fun onAdFetchSucceeded() = interstitial().alInterstitialAdAdapter.show(activity)
            override fun onAdFetchFailed(error: Int?) {}
            override fun onAdShowed() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
        }
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        idle()
        assertEquals(8, interstitial().adStatus)
    }

    @Test
    fun aVungleRewardedAdThatCannotPlayOrFailsStillLetsTheCallerGoOn() {
        // Two units of one placement: the first show plays it, so the second finds it not playable.
        AdRepository.initializeRewardAds(adList("vungle:v-rw:50:n", "vungle:v-rw:40:n"), null)
        // Both shows below run with no idle() between them, so the count of 2 proves each
        // continuation runs at once, even when the second unit cannot play.
        AdRepository.preloadRewardAds(activity, "activity_enter", "n")
        idle()
        var continued = 0
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
        assertEquals(2, continued)

        // A play error ends the show as its end does.
        val adapter = (AdRepository.rewardAdRepo.rewardAds[0] as ALRewardAd).alRewardAdAdapter as VungleRewardedAdAdapter
        // The listener counts into the same variable, so reaching 3 proves the play error was
        // handed on to it.
        adapter.rewardAdListener = RewardAdListener { continued++ }
        VunglePlayCallback(adapter, 0).onError("v-rw", object : VungleException() {
            override fun getExceptionCode() = 1
        })
        assertEquals(3, continued)
    }

    @Test
    fun expiredOrInvalidatedAdsAreSkipped() {
        AdRepository.initializeInterstitialAds(adList("admob:ca-int:50:n"), null)
        AdRepository.initializeRewardAds(adList("admob:ca-rw:90:n"), null)
        AdRepository.initializeNativeAds(adList("admob:ca-native:40:.*"))
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        AdRepository.preloadRewardAds(activity, "activity_enter", "n")
        AdRepository.preloadNativeAds(activity, "disconnect", ".*")
        idle()
        val hourAgo = System.currentTimeMillis() - 3_600_000L
        (AdRepository.rewardAdRepo.rewardAds[0] as ALRewardAd).alRewardAdAdapter.let { (it as AdmobRewardAdAdapter).adLoadedTimeStamp = hourAgo }
        (interstitial().alInterstitialAdAdapter as AdmobInterstitialAdAdapter).adLoadedTimeStamp = hourAgo
        AdRepository.nativeAdRepo.nativeAds[0].alNativeAdAdapter.adLoadedTimeStamp = hourAgo

        // Expired units are not offered, so both checks fail although every unit loaded.
        assertFalse(AdRepository.hasFullAd("n"))
        assertFalse(AdRepository.hasNativeAd(".*"))
        // With nothing to show the caller goes on at once.
        var continued = 0
        AdRepository.showFullAd(activity, "click_app", "n") { continued++ }
        assertEquals(1, continued)

        // Preloading again fetches the expired unit anew; fetchTimes of 2 counts the first load
        // and this one.
        AdRepository.preloadInterstitialAds(activity, "activity_enter", "n")
        idle()
        assertTrue(AdRepository.hasFullAd("n"))
        assertEquals(2, interstitial().fetchTimes)
    }

    @Test
    fun badRemoteConfigJsonLeavesThePoolsAsTheyAre() {
        AdRepository.initializeInterstitialAds("", null)
        AdRepository.initializeInterstitialAds("{\"items\": [", null)
        AdRepository.initializeRewardAds("{\"version\":\"1\"}", null)
        AdRepository.initializeRewardAds("{\"items\": 5}", null)
        assertTrue(AdRepository.interstitialAdRepo.rewardAds.isEmpty())
        assertTrue(AdRepository.rewardAdRepo.rewardAds.isEmpty())

        // A unit whose platform is unknown is dropped, and the admob one after it is still kept.
        AdRepository.initializeInterstitialAds(adList("unknown:x:99:n", "admob:ca-int:50:n"), null)
        assertEquals(listOf("ca-int"), AdRepository.interstitialAdRepo.rewardAds.map { (it as ALInterstitialAd).adUintId })
    }
}
