/* Stand-in for the Chartboost SDK: a start error, with the member the app reads; the stand-in makes none. */
package com.chartboost.sdk.events;

public abstract class StartError {
    public abstract Code getCode();

    public enum Code {
        INVALID_CREDENTIALS, NETWORK_FAILURE, INTERNAL
    }
}
