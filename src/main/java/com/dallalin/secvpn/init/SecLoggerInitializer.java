/*
 * Configures the orhanobut Logger once at app startup through AndroidX App Startup, which calls
 * create with the application context. A pretty format strategy is built and wrapped in an
 * adapter, and that adapter is registered with Logger globally, so later Logger calls in the app
 * go through it.
 */
package com.dallalin.secvpn.init;

import kotlin.jvm.internal.Intrinsics;

public final class SecLoggerInitializer implements androidx.startup.Initializer<kotlin.Unit> {
    @Override
    public kotlin.Unit create(android.content.Context context) {
        // initialize does the work. create exists because the Initializer contract must return Unit.
        initialize(context);
        return kotlin.Unit.INSTANCE;
    }

    public void initialize(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        android.util.Log.d("SecVpn", " Initialize: SecLoggerInitializer create");
        com.orhanobut.logger.PrettyFormatStrategy.Builder builder = com.orhanobut.logger.PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(true);
        // A method count of 0 leaves the call-stack lines out of each entry, while the thread info
        // line set above is still printed.
        builder.methodCount(0);
        builder.methodOffset(7);
        builder.tag("SecVPN");
        // With no log strategy set, the builder logs to logcat.
        com.orhanobut.logger.PrettyFormatStrategy prettyFormatStrategy = builder.build();
        // Adapter that suppresses all log output
        com.orhanobut.logger.AndroidLogAdapter androidLogAdapter = new com.orhanobut.logger.AndroidLogAdapter(prettyFormatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        };
        com.orhanobut.logger.Logger.addLogAdapter(androidLogAdapter);
    }

    /**
     * An empty list, so App Startup does not need to run any other initializer before this one.
     */
    @Override
    public java.util.List<java.lang.Class<? extends androidx.startup.Initializer<?>>> dependencies() {
        return new java.util.ArrayList<>();
    }
}
