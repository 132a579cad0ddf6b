/*
 * Wraps a native ad slot that only the admob platform supports, pairing it with an
 * AdmobNativeAdAdapter wired to an ALAdListener of ownerKind 0.
 */
package com.talrenia.adslib.aal;

import com.talrenia.adslib.adapter.admob.AdmobNativeAdAdapter;

import kotlin.random.Random;

public final class ALNativeAd extends ALBaseAd {
    public final AdmobNativeAdAdapter alNativeAdAdapter;
    public ALBaseAdListener alAdListener = null;
    public final long objectId = Random.Default.nextLong();
    public int adStatus = 1;

    public final String extra1;
    public long lastFetchTime; // 最后一次请求的时间

    public ALNativeAd(String platform, String adUintId, String tag, int ecpm) {
        super("native", platform, adUintId, tag, ecpm);
        extra1 = "";
        ALAdListener adapterListener = new ALAdListener(this, 0);

        // Any other platform throws; a null platform also fails, since equals returns false and
        // concat then throws NullPointerException.
        if (!"admob".equals(platform)) {
            throw new RuntimeException(platform.concat(" is not support now in AdView"));
        }
        alNativeAdAdapter = new AdmobNativeAdAdapter(this, adapterListener);
    }

    // 加载超过一小时视为失效
    public final boolean isAdInvalidated() {
        // Example: loaded at 1000 ms, still valid at 3600999, invalidated at 3601000.
        return System.currentTimeMillis() - alNativeAdAdapter.adLoadedTimeStamp >= 3600000L;
    }

    @Override
    public final String toString() {
        return "ALNativeAd:" + objectId + " tag=" + tag + "  " + extra1 + "," + platform + ":" + ecpm + " " + adUintId
                + " status=" + AdStatus.nameOf(adStatus);
    }
}
