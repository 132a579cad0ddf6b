package com.talrenia.adslib.repo;

import android.app.Activity;

import com.talrenia.adslib.AdLimiter;

import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.bean.AdData;
import com.talrenia.adslib.widget.EmbeddedAdView;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.FetchCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The native ad pool, the counterpart of RewardAdRepo: one ALNativeAd per ad unit, highest eCPM
 * first.
 */
public final class NativeAdRepo {
    public final String TAG = "NativeAdRepo";
    public final ArrayList<ALNativeAd> nativeAds = new ArrayList<>();

    /**
     * Appends one ad per unit, as RewardAdRepo.initialize does. A unit whose ad cannot be created
     * is skipped.
     */
    public final void initialize(List<AdData> items) {
        for (AdData data : (List<AdData>) CollectionsKt.sortedWith(items, new AdEcpmComparator())) {
            try {
                ALNativeAd nativeAd = new ALNativeAd(data.getPlatform(), data.getId(), data.getTag(), data.getEcpm());
                nativeAd.alAdListener = new AdRepoListener(this, nativeAd, 0);
                nativeAds.add(nativeAd);
            } catch (Throwable th) {
                // an ad that cannot be created is skipped
            }
        }
        CollectionsKt.sortWith(nativeAds, new AdEcpmComparator());
    }

    /**
     * Walks the ads of the tag in eCPM order and stops at a valid loaded one. An ad still loading
     * is left alone for 30 s; every other ad, a shown one included, is fetched again.
     */
    public final void preload(Activity activity, String fromScene, String tag) {
        Logger.d(TAG + " preload " + fromScene + " " + tag);
        if (AdLimiter.isNativeAdLimit()) {
            return;
        }
        for (ALNativeAd nativeAd : nativeAds) {
            if (!Intrinsics.areEqual(tag, nativeAd.tag)) {
                continue;
            }
            if (nativeAd.adStatus == 3 && !nativeAd.isAdInvalidated()) {
                return;
            }
            if (nativeAd.adStatus == 2 && System.currentTimeMillis() - nativeAd.lastFetchTime < 30000L) {
                continue;
            }
            if (nativeAd.adStatus == 1) {
                nativeAd.fromScene = fromScene;
            } else {
                nativeAd.reloadScene = fromScene;
            }
            nativeAd.adStatus = 2;
            Logger.d("ALNativeAd fetchAd " + nativeAd);
            nativeAd.alNativeAdAdapter.fetchAd(activity, new FetchCallback());
            if (nativeAd.alAdListener != null) {
                nativeAd.alAdListener.onAdStartToLoad();
            }
            nativeAd.lastFetchTime = System.currentTimeMillis();
            nativeAd.fetchTimes++;
        }
    }

    /**
     * Shows the first valid loaded ad of the tag in parentView, counts the show and fetches the
     * next one.
     */
    public final void showIn2(Activity activity, String fromScene, String tag, EmbeddedAdView parentView, ALNativeAdUIType alNativeAdUIType) {
        Logger.d(TAG + " showIn2 " + fromScene + " " + tag);
        if (AdLimiter.isNativeAdLimit()) {
            return;
        }
        for (ALNativeAd nativeAd : nativeAds) {
            if (nativeAd.adStatus == 3 && Intrinsics.areEqual(tag, nativeAd.tag) && !nativeAd.isAdInvalidated()) {
                nativeAd.showScene = fromScene;
                nativeAd.adStatus = 6;
                nativeAd.alNativeAdAdapter.show(activity, parentView, alNativeAdUIType);
                AdLimiter.count("ad_limit_native_show_count");
                Logger.d(TAG + " showIn2 show " + nativeAd);
                if (activity != null) {
                    preload(activity, fromScene, tag);
                }
                return;
            }
        }
    }
}
