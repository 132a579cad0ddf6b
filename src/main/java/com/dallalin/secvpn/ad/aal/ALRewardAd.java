/*
 * Wraps a reward ad unit for one ad platform, choosing its adapter in the constructor from the
 * platform name. The chosen adapter gets this ad and an ALAdListener built from this ad and 2. The
 * fields hold per-instance state that toString reads, printing the random objectId, tag, platform,
 * ecpm, unit id and status name.
 */
package com.dallalin.secvpn.ad.aal;

import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.AdStatus;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.adapter.adcolony.AdcolonyRewardedAdAdapter;
import com.talrenia.adslib.adapter.admob.AdmobRewardAdAdapter;
import com.talrenia.adslib.adapter.applovin.ApplovinRewardedAdAdapter;
import com.talrenia.adslib.adapter.is.ISRewardedAdAdapter;
import com.talrenia.adslib.adapter.pangle.PangleRewardedAdAdapter;
import com.talrenia.adslib.adapter.vungle.VungleRewardedAdAdapter;

import com.talrenia.adslib.adapter.ALRewardAdAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import com.talrenia.adslib.aal.ALBaseAdListener;

public final class ALRewardAd extends ALBaseAd {

    public final String extra1 = "";
    public final ALRewardAdAdapter alRewardAdAdapter;
    public ALBaseAdListener alAdListener = null;
    /**
     * Drawn at random for each instance, so two ads with the same unit id can still be told apart
     * in toString output.
     */
    public final long objectId = Random.Default.nextLong();
    public long lastFetchTime;
    /**
     * Starts at 1; toString turns it into a name through AdStatus.nameOf.
     */
    public int adStatus = 1;

    public ALRewardAd(String platform, String adUintId, String tag, int ecpm) {
        super("reward", platform, adUintId, tag, ecpm);
        // These checks throw on a null argument, before the string switch below could fail on a
        // null platform.
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(adUintId, "adUintId");
        Intrinsics.checkNotNullParameter(tag, "tag");
        ALAdListener adapterListener = new ALAdListener(this, 2);
        switch (platform) {
            case "admob":
                this.alRewardAdAdapter = new AdmobRewardAdAdapter(this, adapterListener);
                return;
            // "max" and "pangle" share the Pangle adapter class and differ only in its last
            // argument, 1 here against 0 below.
            case "max":
                this.alRewardAdAdapter = new PangleRewardedAdAdapter(this, adapterListener, 1);
                return;
            case "pangle":
                this.alRewardAdAdapter = new PangleRewardedAdAdapter(this, adapterListener, 0);
                return;
            case "is":
                this.alRewardAdAdapter = new ISRewardedAdAdapter(this, adapterListener);
                return;
            case "applovin":
                this.alRewardAdAdapter = new ApplovinRewardedAdAdapter(this, adapterListener);
                return;
            case "vungle":
                this.alRewardAdAdapter = new VungleRewardedAdAdapter(this, adapterListener);
                return;
            case "adcolony":
                this.alRewardAdAdapter = new AdcolonyRewardedAdAdapter(this, adapterListener);
                return;
            // Each listed case assigns the final adapter field once. Any other name, such as
            // "meta", throws with the message "meta is not support now in AdView".
            default:
                throw new RuntimeException(platform.concat(" is not support now in AdView"));
        }
    }

    @Override
    public final String toString() {
        return "ALRewardAd:" + this.objectId + " tag=" + tag + " " + this.extra1 + "," + platform + ":" + ecpm + " " + adUintId + " status=" + AdStatus.nameOf(this.adStatus);
    }
}
