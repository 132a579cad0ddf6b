/*
 * Serves as the single entry point for ads: it starts the ad network SDKs, fills three pools
 * (interstitial, reward and native) from JSON ad lists, and forwards preload and show calls to
 * those pools. Networks that need only a context start in initializeInApplicationContext, and
 * those that need an Activity start in initializeInActivity. Each start result goes to an
 * AdRepositoryLambda constant. When showing full-screen ads, showFullAd compares the best eCPM of
 * the interstitial and reward pools for a tag and shows from whichever pool wins.
 */
package com.talrenia.adslib

import android.app.Activity
import android.content.Context
import com.adcolony.sdk.AdColony
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.ironsource.mediationsdk.IronSource
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.talrenia.adslib.adapter.chartboost.ChartboostAds
import com.talrenia.adslib.adapter.vungle.VungleAds
import com.talrenia.adslib.bean.AdData
import com.talrenia.adslib.bean.AdDatas
import com.talrenia.adslib.repo.NativeAdRepo
import com.talrenia.adslib.repo.RewardAdRepo
import com.talrenia.adslib.widget.EmbeddedAdView
import com.orhanobut.logger.Logger
import com.talrenia.adslib.repo.NetworkTypeComparator

object AdRepository {
    var appContext: Context? = null

    /**
     * The interstitial and reward pools are the same RewardAdRepo class, told apart only by the
     * repoType argument given here.
     */
    val interstitialAdRepo = RewardAdRepo(/* repoType = */ 1)
    val rewardAdRepo = RewardAdRepo(/* repoType = */ 0)
    val nativeAdRepo = NativeAdRepo()

    /**
     * These constants are passed unchanged as the app id or app key to the Pangle, IronSource and
     * AdColony SDKs.
     */
    const val PANGLE_APP_ID = "secvpn-pangle-app"
    const val IRONSOURCE_APP_KEY = "secvpn-ironsource-app"
    const val ADCOLONY_APP_ID = "secvpn-adcolony-app"

    /**
     * Starts the networks that need only a context; each reports to its AdRepositoryLambda callback.
     */
    fun initializeInApplicationContext(context: Context) {
        // The application context is stored rather than the argument, so an Activity passed in is
        // not held by this singleton.
        appContext = context.applicationContext
        MobileAds.initialize(context, AdInitCompleteListener())
        initPangle(context, AdRepositoryLambda.instance0)
        initChartboost(context) { AdRepositoryLambda.instance1(it) }
        // The AppLovin completion block always reports true, whatever configuration it receives.
        AppLovinSdk.getInstance(context).initializeSdk { AdRepositoryLambda.instance2(true) }
        // Audience Network reports its real isSuccess flag, unlike the AppLovin callback above.
        AudienceNetworkAds.buildInitSettings(context)
            .withInitListener { AdRepositoryLambda.instance3(it.isSuccess) }.initialize()
        // Vungle is started here without a callback into AdRepositoryLambda.
        VungleAds().init(context)
    }

    fun initPangle(context: Context, onInit: (Any?) -> Any?) {
        PAGSdk.init(context, PAGConfig.Builder().appId(PANGLE_APP_ID).build(), PangleInitCallback(onInit))
    }

    /**
     * Starts the networks that need the activity.
     */
    fun initializeInActivity(activity: Activity) {
        // The IronSource init listener always reports true to instance8.
        IronSource.init(activity, IRONSOURCE_APP_KEY) { AdRepositoryLambda.instance8(true) }
        // AdColony.configure returns its result directly, so it is passed to instance4 at once.
        AdRepositoryLambda.instance4(AdColony.configure(activity, ADCOLONY_APP_ID))
    }

    /**
     * Adds one interstitial ad per unit of the Remote Config JSON list (AdDatas).
     */
    fun initializeInterstitialAds(json: String, networkTypeComparator: NetworkTypeComparator?) {
        // If parsing fails, nothing happens, and the pool keeps whatever it held before.
        parseAdDatas(json, InterstitialAdsResultType())?.let { interstitialAdRepo.initialize(it, networkTypeComparator) }
    }

    fun initializeRewardAds(json: String, networkTypeComparator: NetworkTypeComparator?) {
        parseAdDatas(json, RewardAdsResultType())?.let { rewardAdRepo.initialize(it, networkTypeComparator) }
    }

    fun initializeNativeAds(json: String) {
        // InterstitialAdsResultType is reused for native ads, which works because both token
        // classes describe the same AdDatas type.
        parseAdDatas(json, InterstitialAdsResultType())?.let { nativeAdRepo.initialize(it) }
    }

    // The units of the list, or null when the JSON is empty, has no items or does not parse.
    private fun parseAdDatas(json: String, type: TypeToken<AdDatas>): List<AdData>? {
        return try {
            val adDatas: AdDatas? = Gson().fromJson(json, type.type)
            // A parsed object whose items field is missing also yields null here, so the caller
            // skips initialize.
            adDatas?.items
        } catch (e: JsonParseException) {
            Logger.d("AdRepository parse ad list error: $e")
            null
        }
    }

    fun initChartboost(context: Context, onInit: (Boolean) -> Unit = {}) {
        ChartboostAds().init(context, onInit)
    }

    fun hasFullAd(tag:String? = null):Boolean{
        // Reward is checked first, and the interstitial pool is asked only when reward has nothing
        // for the tag; a null tag is passed through as is.
        return rewardAdRepo.hasAvailableAd(tag)|| interstitialAdRepo.hasAvailableAd(tag)
    }
    fun hasNativeAd(tag:String):Boolean{
        // When the native limit is reached, this returns false even if loaded native ads exist.
        if(AdLimiter.isNativeAdLimit()) return false
        // 3 = loaded
        return nativeAdRepo.nativeAds.filter { it.tag == tag }
            .any { it.adStatus == 3 && !it.isAdInvalidated }
    }

    fun preloadInterstitialAds(activity: Activity, fromScene: String? = null, tag: String? = null){
        Logger.d("AdRepository preload interstitialAdRepo fromscene=${fromScene} tag=$tag")
        interstitialAdRepo.preload(activity, fromScene, tag)
    }
    fun preloadRewardAds(activity: Activity, fromScene: String? = null,tag:String? = null){
        Logger.d("AdRepository preloadRewardAds fromscene=${fromScene} tag=$tag")
        rewardAdRepo.preload(activity, fromScene,tag)
    }
    fun preloadNativeAds(activity: Activity, fromScene: String? = null, tag: String? = null) {
        Logger.d("AdRepository preloadNativeAds fromscene=${fromScene} tag=$tag")
        nativeAdRepo.preload(activity, fromScene, tag)
    }

    fun showFullAd(activity: Activity,fromScene: String?,tag:String?, callback: (()->Unit)?) {
        Logger.d("AdRepository showFullAd ${fromScene} ${tag} called")
        // When neither pool has an ad the callback runs at once, so the caller goes on.
        if(!interstitialAdRepo.hasAvailableAd(tag) && !rewardAdRepo.hasAvailableAd(tag)){
            Logger.d("AdRepository showFullAd rewardedEcpm BUT NO FULL AD AVAILABLE")
            callback?.invoke()
            return
        }
        // A value of -1 marks a pool with no ad for this tag; at least one pool has an ad by this
        // point.
        var interstitalEcpm = -1f
        var rewardedEcpm = -1f
        if(interstitialAdRepo.hasAvailableAd(tag)){
            interstitalEcpm = interstitialAdRepo.getMaximizeBenefitsEcpm(tag)
        }
        if(rewardAdRepo.hasAvailableAd(tag)){
            rewardedEcpm = rewardAdRepo.getMaximizeBenefitsEcpm(tag)
        }
        Logger.d("AdRepository showFullAd rewardedEcpm=$rewardedEcpm interstitalEcpm=$interstitalEcpm")
        // Only a strictly higher reward eCPM wins, so ties go to the interstitial pool. For
        // example, reward 2.5 against interstitial 2.5 shows the interstitial, and reward -1
        // against interstitial 0.8 also shows the interstitial.
        if(rewardedEcpm>interstitalEcpm){
            rewardAdRepo.show(activity,fromScene,tag,callback)
        } else{
            interstitialAdRepo.show(activity, fromScene, tag, callback)
        }
    }

    /**
     * No availability or limit check is made here before handing off to nativeAdRepo.showIn2.
     */
    fun showNativeAdInParent(activity: Activity?, fromScene: String, tag: String,
                             parentView: EmbeddedAdView, alNativeAdUIType: ALNativeAdUIType
    ) {
        Logger.d("AdRepository  showNativeAdInParent")
        nativeAdRepo.showIn2(activity, fromScene,tag, parentView, alNativeAdUIType)
    }

    fun showInterstitalAd(activity: Activity, fromScene: String?,tag: String?, callback: (()->Unit)?) {
        Logger.d("AdRepository showInterstitalAd ${fromScene} ${tag} called")
        // The show2 call sits inside the logged string, so it runs only because the log message is
        // built; moving or removing this line changes whether an ad is shown.
        Logger.d("AdRepository showInterstitalAd showInterstitial ${fromScene} ${tag}  ${interstitialAdRepo.show2(activity,fromScene,tag,callback)}")
    }

    fun showEmbeddedAdInParent(activity: Activity?, fromScene: String, tag: String, parentView: EmbeddedAdView, alNativeAdUIType: ALNativeAdUIType){
        val nativeAd = nativeAdRepo.nativeAds.filter { it.adStatus == 3
                && !it.isAdInvalidated
        }
            .maxByOrNull { it.ecpm }
        //todo ...check native ad available
        Logger.d("AdRepository showEmbeddedAdInParent nativeAdRepo")
        nativeAdRepo.showIn2(activity, fromScene,tag, parentView, alNativeAdUIType)
    }
}
