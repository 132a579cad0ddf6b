/*
 * Keeps process-wide VPN state in static fields and forwards VPN commands to VpnlibCore.INSTANCE.
 * The three LiveData fields are taken from VpnlibCore once at class load. The Firebase listener
 * sets isFirebaseInstanceIdReady on a successful result, and stopVpn needs SecVpnApp.app to be set
 * before it is called.
 */
package com.dallalin.secvpn.core;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.InstanceIdResult;
import com.orhanobut.logger.Logger;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnAvailableCountry;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.dallalin.secvpn.SecVpnApp;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppCore {
    public static String aid;
    /**
     * Starts as NotConnect, while the plain string fields start as null.
     */
    public static VpnState preVpnState = VpnState.NotConnect;
    public static String mcc;
    public static String icc;
    public static String networkType;
    public static final MutableLiveData<java.util.ArrayList<VpnAvailableCountry>> vpnServerInfoByCountryLiveData;
    public static final MutableLiveData<java.util.ArrayList<VpnServer>> vpnServerListLiveData;
    public static final MutableLiveData<VpnStatistics> vpnStatisticLiveData;
    /**
     * True once the Firebase instance id has been obtained; until then each VPN connect asks again.
     */
    public static volatile boolean isFirebaseInstanceIdReady;
    public static final OnCompleteListener<InstanceIdResult> firebaseInstanceIdCompleteListener = task -> {
        // A failed task or a null result leaves the flag unchanged, so a later attempt can still
        // set it.
        if (task.isSuccessful() && task.getResult() != null) {
            Logger.d("AppCore firebase instance id=" + task.getResult().getId());
            isFirebaseInstanceIdReady = true;
        }
    };

    static {
        // Read once here; since the fields are final, they keep whatever objects the library
        // returned at class load.
        VpnlibCore vpnlibCore = VpnlibCore.INSTANCE;
        vpnServerInfoByCountryLiveData = vpnlibCore.getVpnServerInfoByCountryLiveData();
        vpnServerListLiveData = vpnlibCore.getVpnServerListLiveData();
        vpnStatisticLiveData = vpnlibCore.getVpnStatisticLiveData();
    }

    public static void stopVpn() {
        VpnlibCore vpnlibCore = VpnlibCore.INSTANCE;
        Application app = SecVpnApp.app;
        // With app unset, the Kotlin helper throws an UninitializedPropertyAccessException naming
        // "app", so the method either disconnects or throws.
        if (app != null) {
            vpnlibCore.disconnectVpn(app);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("app");
        throw null;
    }

    public static boolean isVpnConnected() {
        return VpnlibCore.INSTANCE.isVpnConnected();
    }

    public static boolean isVpnNotConnected() {
        return VpnlibCore.INSTANCE.isVpnNotConnected();
    }
}
