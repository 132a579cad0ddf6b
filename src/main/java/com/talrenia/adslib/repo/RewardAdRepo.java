/*
 * Keeps one list of rewarded or interstitial ads, chosen by repoType, and drives their load and
 * show cycle. initialize builds ad objects from AdData and sorts them with AdEcpmComparator.
 * preload starts fetches for ads that match a tag. show2 shows the first loaded ad with that tag,
 * counts the show in AdLimiter's preferences and then calls preload again. Each ad's adStatus,
 * lastFetchTime and fetchTimes fields are read and written by both preload and show2, while
 * preload, show2 and hasAvailableAd first check the matching AdLimiter limit.
 */
package com.talrenia.adslib.repo;

import android.app.Activity;
import android.content.SharedPreferences;

import com.talrenia.adslib.AdLimiter;

import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.bean.AdData;
import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.talrenia.adslib.adapter.ALRewardAdAdapter;
import com.talrenia.adslib.adapter.FetchCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import com.talrenia.adslib.aal.ALBaseAdListener;

public final class RewardAdRepo {
    // 0 = reward ad repo, 1 = interstitial ad repo
    public final int repoType;
    public final String TAG;
    /**
     * Holds ALRewardAd objects when repoType is 0 and ALInterstitialAd objects otherwise; every
     * method casts the elements by that rule.
     */
    public final ArrayList rewardAds;

    /**
     * Only repoType 1 picks the interstitial log tag, and every other value gets the reward tag;
     * both paths start with an empty list.
     */
    public RewardAdRepo(int repoType) {
        this.repoType = repoType;
        if (repoType != 1) {
            TAG = "RewardAdRepo";
            rewardAds = new ArrayList<>();
            return;
        }
        TAG = "InterstitialAdRepo";
        rewardAds = new ArrayList<>();
    }

    /**
     * Returns a new list with the ads whose tag equals the given one, in stored order;
     * Intrinsics.areEqual lets a null tag match only ads whose tag is null.
     */
    public final ArrayList getAdsByTag(String tag) {
        ArrayList list = new ArrayList<>();
        switch (repoType) {
            case 0:
                for (Object element : rewardAds) {
                    if (Intrinsics.areEqual(tag, ((ALRewardAd) element).tag)) {
                        list.add(element);
                    }
                }
                return list;
            default:
                for (Object element : rewardAds) {
                    if (Intrinsics.areEqual(tag, ((ALInterstitialAd) element).tag)) {
                        list.add(element);
                    }
                }
                return list;
        }
    }

    public final void initialize(List items, NetworkTypeComparator networkTypeComparator) {
        switch (repoType) {
            case 0:
                // The input is sorted before the ads are created, and each AdData becomes one ad
                // that carries its own AdRepoListener.
                for (AdData data : (List<AdData>) CollectionsKt.sortedWith(items, new AdEcpmComparator())) {
                    try {
                        ALRewardAd rewardAd = new ALRewardAd(data.getPlatform(), data.getId(), data.getTag(), data.getEcpm());
                        rewardAd.alAdListener = new AdRepoListener(this, rewardAd, 2);
                        rewardAds.add(rewardAd);
                    } catch (Throwable th) {
                        // an ad that cannot be created is skipped
                    }
                }
                // The whole list is sorted again because it may already hold ads from an earlier
                // call; initialize appends without clearing.
                CollectionsKt.sortWith(rewardAds, new AdEcpmComparator());
                return;

            default:
                for (Object element : CollectionsKt.sortedWith(items, new AdEcpmComparator())) {
                    AdData data = (AdData) element;
                    try {
                        ALInterstitialAd interstitialAd = new ALInterstitialAd(data.getPlatform(), data.getId(), data.getTag(), data.getEcpm());
                        interstitialAd.alAdListener = new AdRepoListener(this, interstitialAd, 1);
                        rewardAds.add(interstitialAd);
                    } catch (Throwable th) {
                        // an ad that cannot be created is skipped
                    }
                }
                CollectionsKt.sortWith(rewardAds, new AdEcpmComparator());
        }
    }

    /**
     * Walks the ads for the given tag in AdEcpmComparator order and starts a fetch with a fresh
     * FetchCallback for each ad that is not skipped, until one of the early exits below ends the
     * walk.
     */
    public final void preload(Activity activity, String fromScene, String source) {
        switch (repoType) {
            case 0: {
                Logger.d(TAG + " preload " + fromScene + " " + source);
                // A reached reward limit stops preloading before any ad is touched.
                if (AdLimiter.isRewardAdLimit()) {
                    return;
                }

                ArrayList list = new ArrayList();
                for (Object element : rewardAds) {
                    ALRewardAd rewardAd = (ALRewardAd) element;

                    if (Intrinsics.areEqual(source, rewardAd.tag)) {
                        list.add(element);
                    }
                }

                for (ALRewardAd rewardAd : (List<ALRewardAd>) CollectionsKt.sortedWith(list, new AdEcpmComparator())) {

                    // Reaching an ad that show2 has set to status 6 ends the whole preload, so ads
                    // sorted after it are not fetched this round.
                    if (rewardAd.adStatus == 6) {
                        return;
                    }
                    ALRewardAdAdapter alRewardAdAdapter = rewardAd.alRewardAdAdapter;

                    // A loaded ad that is still valid also ends the preload; a loaded but
                    // invalidated ad falls through and is fetched again.
                    if (rewardAd.adStatus == 3 && !alRewardAdAdapter.isAdInvalidated()) {
                        Logger.d("RewardAdRepo preload found " + rewardAd + ", exit preload");
                        return;
                    }
                    // an ad that is still loading is left alone for a minute
                    if (rewardAd.adStatus == 2 && System.currentTimeMillis() - rewardAd.lastFetchTime < 1000 * 60) {
                    } else {
                        // Example of the window above: an ad fetched at t=0 and still at status 2
                        // is skipped at t=45 s but fetched again at t=65 s. Status 1 records the
                        // scene as fromScene, and any other status records it as reloadScene.
                        if (rewardAd.adStatus == 1) {
                            rewardAd.fromScene = fromScene;
                        } else {
                            rewardAd.reloadScene = fromScene;
                        }
                        Logger.d("RewardAdRepo preload on normal " + rewardAd);
                        FetchCallback fetchCallback = new FetchCallback();
                        // Status becomes 2 before fetchAd. lastFetchTime is stamped after the call
                        // and after onAdStartToLoad, and the 60-second window measures from it;
                        // fetchTimes counts every attempt.
                        rewardAd.adStatus = 2;
                        Logger.d("ALRewardAd fetchAd " + rewardAd);
                        alRewardAdAdapter.fetchAd(activity, fetchCallback);
                        ALBaseAdListener alAdListener = rewardAd.alAdListener;
                        if (alAdListener != null) {
                            alAdListener.onAdStartToLoad();
                        }
                        rewardAd.lastFetchTime = System.currentTimeMillis();
                        rewardAd.fetchTimes++;
                    }
                }
                return;
            }

            default: {
                Logger.d(TAG + " preload " + fromScene + " " + source);
                if (AdLimiter.isInterstitialAdLimit()) {
                    Logger.d("InterstitialAdRepo isInterstitialAdLimit=TRUE preload return");
                    return;
                }

                // Same walk as the reward branch, but getAdsByTag does the filtering and a loading
                // ad is left alone for 30000 ms: fetched at t=0, it is skipped at t=20 s and
                // fetched again at t=35 s.
                for (ALInterstitialAd interstitialAd : (List<ALInterstitialAd>) CollectionsKt.sortedWith(getAdsByTag(source), new AdEcpmComparator())) {

                    // A showing ad (status 6), or just below a loaded valid ad, ends the preload
                    // as in the reward branch.
                    if (interstitialAd.adStatus == 6) {
                        return;
                    }
                    ALInterstitialAdAdapter alInterstitialAdAdapter = interstitialAd.alInterstitialAdAdapter;

                    if (interstitialAd.adStatus == 3 && !alInterstitialAdAdapter.isAdInvalidated()) {
                        return;
                    }
                    // an ad that is still loading is left alone for 30 seconds
                    if (interstitialAd.adStatus == 2 && System.currentTimeMillis() - interstitialAd.lastFetchTime < 30000L) {
                    } else {
                        if (interstitialAd.adStatus == 1) {
                            interstitialAd.fromScene = fromScene;
                        } else {
                            interstitialAd.reloadScene = fromScene;
                        }
                        FetchCallback fetchCallback = new FetchCallback();
                        interstitialAd.adStatus = 2;
                        Logger.d("ALInterstitialAd fetchAd " + interstitialAd);
                        alInterstitialAdAdapter.fetchAd(activity, fetchCallback);
                        ALBaseAdListener alAdListener = interstitialAd.alAdListener;
                        if (alAdListener != null) {
                            alAdListener.onAdStartToLoad();
                        }
                        interstitialAd.lastFetchTime = System.currentTimeMillis();
                        interstitialAd.fetchTimes++;
                    }
                }
            }
        }
    }


    /**
     * Returns the ad it showed, or null when the limit is reached or when no ad with this tag is
     * at status 3 and still valid. Ads are tried in stored order, which initialize sorted with
     * AdEcpmComparator, so the first match wins.
     */
    public final ALBaseAd show2(Activity activity, String fromScene, String tag, Function0 onAdClose) {
        switch (repoType) {
            case 0: {
                Logger.d(TAG + " show2 " + fromScene + " " + tag);
                if (AdLimiter.isRewardAdLimit()) {
                    return null;
                }
                int count = this.rewardAds.size();
                for (int index = 0; index < count; index++) {
                    Object item = this.rewardAds.get(index);
                    ALRewardAd rewardAd = (ALRewardAd) item;
                    if (rewardAd.adStatus == 3 && Intrinsics.areEqual(tag, rewardAd.tag)) {
                        ALRewardAdAdapter alRewardAdAdapter = rewardAd.alRewardAdAdapter;
                        if (!alRewardAdAdapter.isAdInvalidated()) {
                            rewardAd.showScene = fromScene;
                            // Setting status 6 before the follow-up preload makes that preload
                            // stop when it reaches this ad, so the ad on screen is not fetched
                            // again.
                            rewardAd.adStatus = 6;
                            // The reward close callback travels inside a RewardAdListener, which
                            // runs it and swallows its errors.
                            alRewardAdAdapter.show(activity, new RewardAdListener(onAdClose));
                            Logger.d("ALRewardAd show " + rewardAd);
                            SharedPreferences sharedPreferences = AdLimiter.sharedPreferences;
                            // The show counter reads as 0 when no preferences exist, and the
                            // raised value is written only when they do; for example, a stored 4
                            // becomes 5 through apply.
                            long showCount = sharedPreferences != null ? sharedPreferences.getLong("ad_limit_reward_show_count", 0L) : 0L;
                            SharedPreferences sharedPreferences2 = AdLimiter.sharedPreferences;
                            if (sharedPreferences2 != null) {
                                SharedPreferences.Editor editor = sharedPreferences2.edit();
                                editor.putLong("ad_limit_reward_show_count", showCount + 1);
                                editor.apply();
                            }
                            Logger.d("RewardAdRepo show show " + rewardAd);
                            // Starts loading a replacement for the same tag right after the show,
                            // with the show scene as fromScene.
                            preload(activity, fromScene, tag);
                            return rewardAd;
                        }
                    }
                }
                return null;
            }

            default: {
                // Unlike the reward branch, the limit is checked before the entry log line, and
                // the close callback is stored on the ad itself instead of being passed to show.
                if (AdLimiter.isInterstitialAdLimit()) {
                    Logger.d(TAG + " isInterstitialAdLimit=TRUE show2 return");
                    return null;
                }
                Logger.d(TAG + " show called " + fromScene + " " + tag);
                for (Object item : this.rewardAds) {
                    ALInterstitialAd interstitialAd = (ALInterstitialAd) item;
                    if (interstitialAd.adStatus == 3 && Intrinsics.areEqual(tag, interstitialAd.tag)) {
                        ALInterstitialAdAdapter alInterstitialAdAdapter = interstitialAd.alInterstitialAdAdapter;
                        if (!alInterstitialAdAdapter.isAdInvalidated()) {
                            interstitialAd.showScene = fromScene;
                            interstitialAd.adStatus = 6;
                            interstitialAd.onAdClose = onAdClose;
                            alInterstitialAdAdapter.show(activity);
                            // Interstitial shows use their own preference key, read with a default
                            // of 0 and written back plus one only when preferences exist.
                            SharedPreferences sharedPreferences = AdLimiter.sharedPreferences;
                            long showCount = sharedPreferences != null ? sharedPreferences.getLong("ad_limit_interstital_show_count", 0L) : 0L;
                            SharedPreferences sharedPreferences2 = AdLimiter.sharedPreferences;
                            if (sharedPreferences2 != null) {
                                SharedPreferences.Editor editor = sharedPreferences2.edit();
                                editor.putLong("ad_limit_interstital_show_count", showCount + 1);
                                editor.apply();
                            }
                            Logger.d(TAG + " showInterstitial show " + interstitialAd);
                            preload(activity, fromScene, tag);
                            return interstitialAd;
                        }
                    }
                }
                return null;
            }
        }
    }

    // highest ecpm among the loaded ads with this tag, or -100 when there is none
    public final float getMaximizeBenefitsEcpm(String adFormatTag) {
        // The first qualifying ad is always taken, and a later one replaces it only with a
        // strictly higher ecpm; for tagged loaded ads with ecpm 5, 8, 8 the first 8 wins and 8.0
        // is returned.
        ALBaseAd best = null;
        int bestEcpm = 0;
        switch (repoType) {
            case 0:
                for (Object element : rewardAds) {
                    ALRewardAd rewardAd = (ALRewardAd) element;
                    if (Intrinsics.areEqual(adFormatTag, rewardAd.tag) && rewardAd.adStatus == 3 && !rewardAd.alRewardAdAdapter.isAdInvalidated()) {
                        if (best == null || bestEcpm < rewardAd.ecpm) {
                            best = rewardAd;
                            bestEcpm = rewardAd.ecpm;
                        }
                    }
                }
                break;
            default:
                for (Object element : rewardAds) {
                    ALInterstitialAd interstitialAd = (ALInterstitialAd) element;
                    if (Intrinsics.areEqual(adFormatTag, interstitialAd.tag) && interstitialAd.adStatus == 3 && !interstitialAd.alInterstitialAdAdapter.isAdInvalidated()) {
                        if (best == null || bestEcpm < interstitialAd.ecpm) {
                            best = interstitialAd;
                            bestEcpm = interstitialAd.ecpm;
                        }
                    }
                }
                break;
        }
        // With no qualifying ad, including an empty list, -100.0 is returned; no AdLimiter check
        // is made, so a value comes back even while showing is limited.
        return best != null ? best.ecpm : -100.0F;
    }

    /**
     * True as soon as one ad with the tag is at status 3 and not invalidated; false whenever the
     * matching AdLimiter limit is reached, whatever ads are loaded.
     */
    public final boolean hasAvailableAd(String tag) {
        switch (repoType) {
            case 0:
                if (AdLimiter.isRewardAdLimit()) {
                    return false;
                }
                for (Object element : getAdsByTag(tag)) {
                    ALRewardAd rewardAd = (ALRewardAd) element;
                    if (rewardAd.adStatus == 3 && !rewardAd.alRewardAdAdapter.isAdInvalidated()) {
                        return true;
                    }
                }
                return false;
            default:
                if (AdLimiter.isInterstitialAdLimit()) {
                    return false;
                }
                for (Object element : getAdsByTag(tag)) {
                    ALInterstitialAd interstitialAd = (ALInterstitialAd) element;
                    if (interstitialAd.adStatus == 3 && !interstitialAd.alInterstitialAdAdapter.isAdInvalidated()) {
                        return true;
                    }
                }
                return false;
        }
    }



    /**
     * Boolean form of show2: true exactly when an ad was shown.
     */
    public final boolean show(Activity activity, String fromScene, String source, Function0 onAdClose) {
        return show2(activity, fromScene, source, onAdClose) != null;
    }

}
