package io.grpc;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;

import io.grpc.internal.GrpcUtil$5;

/**
 * The ad library's interstitial adapter base (its own code, under the name a shrinker gave it).
 * Each network adapter loads, checks and shows one ALInterstitialAd and reports to its
 * ALAdListener.
 */
public abstract class ClientCall {
    public ClientCall(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener) {
    }

    public abstract void fetchAd(Activity activity, GrpcUtil$5 callback);

    public abstract boolean isAdInvalidated();

    public abstract void show(Activity activity);
}
