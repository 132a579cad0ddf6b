/* Stand-in for the IronSource (LevelPlay) SDK: the init listener. */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
