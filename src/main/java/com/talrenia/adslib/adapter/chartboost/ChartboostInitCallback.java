/*
 * Adapts the Chartboost start callback to a boolean function: a null StartError counts as success
 * and calls onInit with true, while any error is logged by its code name and calls onInit with
 * false.
 */
package com.talrenia.adslib.adapter.chartboost;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.orhanobut.logger.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ChartboostInitCallback implements StartCallback {
    public final ChartboostAds ads;
    public final Function1 onInit;

    public ChartboostInitCallback(ChartboostAds chartboostAds, Function1 onInit) {
        this.ads = chartboostAds;
        this.onInit = onInit;
    }

    @Override
    public final void onStartCompleted(StartError startError) {
        ChartboostAds ads = this.ads;
        // Both stored fields are checked before use, so a callback built with null arguments
        // throws here instead of reaching onInit.
        Intrinsics.checkNotNullParameter(ads, "this$0");
        Function1 onInit = this.onInit;
        Intrinsics.checkNotNullParameter(onInit, "$onInit");
        if (startError == null) {
            Logger.d("ChartboostAds init ok");
            onInit.invoke(Boolean.TRUE);
            return;
        }
        // Only the name of the error code is logged; onInit gets just false and no details.
        Logger.d("ChartboostAds init onError: " + startError.getCode().name());
        onInit.invoke(Boolean.FALSE);
    }
}
