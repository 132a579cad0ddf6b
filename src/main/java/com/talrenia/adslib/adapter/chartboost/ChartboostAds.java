/*
 * Wraps the one call that starts the Chartboost SDK, handing it the caller's context and the two
 * constant credentials declared here.
 */
package com.talrenia.adslib.adapter.chartboost;

import android.content.Context;

import com.chartboost.sdk.Chartboost;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts the Chartboost SDK; ChartboostInitCallback turns the result into onInit(true/false).
 */
public final class ChartboostAds {
    public static final String APP_ID = "secvpn-chartboost-app";
    public static final String APP_SIGNATURE = "secvpn-chartboost-signature";

    public final void init(Context context, Function1<? super Boolean, Unit> onInit) {
        // onInit is not called here; it runs only when the SDK calls onStartCompleted on the
        // callback object built for this start.
        Chartboost.startWithAppId(context, APP_ID, APP_SIGNATURE, new ChartboostInitCallback(this, onInit));
    }
}
