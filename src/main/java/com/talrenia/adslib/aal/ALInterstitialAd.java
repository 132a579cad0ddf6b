/*
 * Wraps one interstitial ad slot. The constructor picks a platform adapter by name and hands it an
 * ALAdListener that writes status codes back into this object, then relays events to alAdListener
 * and to onAdClose. adStatus starts at 1, and toString reports it through AdStatus.nameOf.
 */
package com.talrenia.adslib.aal;

import com.talrenia.adslib.adapter.adcolony.AdcolonyInterstitialAdAdapter;
import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.talrenia.adslib.adapter.fb.FbInterstitialAdAdapter;
import com.talrenia.adslib.adapter.is.ISInterstitialAdAdapter;
import com.talrenia.adslib.adapter.max.MaxApplovinInterstitialAdAdapter;
import com.talrenia.adslib.adapter.pangle.PangleInterstitialAdAdapter;

import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class ALInterstitialAd extends ALBaseAd {
    public final ALInterstitialAdAdapter alInterstitialAdAdapter;
    public ALBaseAdListener alAdListener = null;
    /**
     * Random per instance and printed first by toString to tell instances apart in logs; being
     * random, it is not guaranteed unique.
     */
    public final long objectId = Random.Default.nextLong();
    public int adStatus = 1;
    public final String extra1;

    /**
     * Optional hook that ALAdListener runs on close; exceptions from it are swallowed there.
     */
    public Function0 onAdClose;
    public long lastFetchTime; // 最后一次请求的时间

    public ALInterstitialAd(String platform, String adUintId, String tag, int ecpm) {
        super("interstital", platform, adUintId, tag, ecpm);

        extra1 = "";

        // Built before the adapter with ownerKind 1, so its callbacks cast back to
        // ALInterstitialAd.
        ALAdListener adapterListener = new ALAdListener(this, 1);

        // A null platform makes this String switch throw NullPointerException, and an unlisted
        // name such as "unity" reaches the default and throws, so no instance is created without
        // an adapter.
        switch (platform) {
            case "adcolony":
                alInterstitialAdAdapter = new AdcolonyInterstitialAdAdapter(this, adapterListener);
                break;
            case "pangle":
                alInterstitialAdAdapter = new PangleInterstitialAdAdapter(this, adapterListener);
                break;
            // "vungle" reuses the Admob adapter class with third argument 1, while "admob" passes
            // 0; "max" and "applovin" likewise share one class with 0 and 1.
            case "vungle":
                alInterstitialAdAdapter = new AdmobInterstitialAdAdapter(this, adapterListener, 1);
                break;
            case "fb":
                alInterstitialAdAdapter = new FbInterstitialAdAdapter(this, adapterListener);
                break;
            case "is":
                alInterstitialAdAdapter = new ISInterstitialAdAdapter(this, adapterListener);
                break;
            case "max":
                alInterstitialAdAdapter = new MaxApplovinInterstitialAdAdapter(this, adapterListener, 0);
                break;
            case "admob":
                alInterstitialAdAdapter = new AdmobInterstitialAdAdapter(this, adapterListener, 0);
                break;
            case "applovin":
                alInterstitialAdAdapter = new MaxApplovinInterstitialAdAdapter(this, adapterListener, 1);
                break;
            default:
                throw new RuntimeException(platform.concat(" is not support now"));
        }
    }

    @Override
    public final String toString() {
        return objectId + " tag=" + tag + " " + extra1 + "," + platform + ":interstitial:" + ecpm + " " + adUintId
                + " status=" + AdStatus.nameOf(adStatus);
    }
}
