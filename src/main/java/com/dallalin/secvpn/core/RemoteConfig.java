/*
 * Holds a shared FirebaseRemoteConfig, a fetch flag and a refresh LiveData that starts as false.
 */
package com.dallalin.secvpn.core;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class RemoteConfig {
    public static FirebaseRemoteConfig firebaseRemoteConfig;
    public static boolean isRemoteConfigFetchOk;
    public static final MutableLiveData onRefreshLiveData;

    static {
        onRefreshLiveData = new MutableLiveData(Boolean.FALSE);
    }

    public static boolean isEnableRewardedAd() {
        // Copied to a local so the null check and the read use one reference; before the config is
        // assigned, the method returns false.
        FirebaseRemoteConfig remoteConfig = firebaseRemoteConfig;
        if (remoteConfig != null) {
            return remoteConfig.getBoolean("enable_rewarded_ad");
        }
        return false;
    }
}
