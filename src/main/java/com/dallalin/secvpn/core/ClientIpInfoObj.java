/*
 * Holds one shared MutableLiveData, created at class load with no value set.
 */
package com.dallalin.secvpn.core;

import androidx.lifecycle.MutableLiveData;

public abstract class ClientIpInfoObj {
    public static final MutableLiveData clientIpInfoLiveData = new MutableLiveData();
}
