/* Stand-in for the Pangle SDK: initialisation reports success at once. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

/**
 * init ignores the config and never calls fail.
 */
public class PAGSdk {
    private static boolean initialized;

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        initialized = true;
        callback.success();
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }
}
