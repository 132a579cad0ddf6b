/* Stand-in for the Chartboost SDK: starting reports success (no error) at once. */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.callbacks.StartCallback;

public class Chartboost {
    private static boolean started;

    public static boolean isSdkStarted() {
        return started;
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        started = true;
        callback.onStartCompleted(null);
    }
}
