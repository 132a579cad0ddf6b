/*
 * Holds singleton callbacks as enum constants that implement (Any?) -> Any?, so they can be passed
 * to SDK init code and other call sites without creating lambdas. Constants instance0 to instance5
 * and instance8 cast their argument to Boolean and call logInit. The remaining constants handle
 * VPN state events, log analytics events, or perform small casts and null tests.
 */
package com.talrenia.adslib

import android.os.Bundle
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.dallalin.secvpn.core.RemoteConfigFetchListener
import com.dallalin.secvpn.core.AppCore
import com.dallalin.secvpn.core.RemoteConfig
import com.dallalin.secvpn.utils.Global
import com.google.firebase.iid.FirebaseInstanceId
import com.orhanobut.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

internal enum class AdRepositoryLambda : (Any?) -> Any? {
    instance0 {
        override fun invoke(p1: Any?): Any? {
            // The cast throws ClassCastException if a non-Boolean arrives; otherwise the value
            // itself is not used.
            p1 as Boolean
            logInit()
            return Unit
        }
    },
    instance1{
        override fun invoke(p1: Any?) {
            p1 as Boolean
            logInit()
        }
     },
    instance2{
        override fun invoke(p1: Any?) {
            p1 as Boolean
            logInit()
        }
    },
    instance3{
        override fun invoke(p1: Any?) {
            p1 as Boolean
            logInit()
        }
    },
    instance4{
        override fun invoke(p1: Any?) {
            p1 as Boolean
            logInit()
        }
    },
    instance5{
        override fun invoke(p1: Any?) {
            p1 as Boolean
            logInit()
        }
    },
    instance6 {
        override fun invoke(vpnEvent: Any?): Any? {
            // Remote Config and instance-id requests start only on a change into Connected, not on
            // every Connected event, and only while their ready flags are still false.
            if ((vpnEvent as VpnStatistics).vpnState == VpnState.Connected) {
                if(AppCore.preVpnState != vpnEvent.vpnState) {
                    Logger.d("AppCore vpnConnectedEvent=true")
                    if (!RemoteConfig.isRemoteConfigFetchOk) {
                        RemoteConfig.firebaseRemoteConfig?.fetchAndActivate()?.addOnCompleteListener(
                            RemoteConfigFetchListener()
                        )
                    }
                    Logger.d("isFirebaseInstanceId context" )
                    if (!AppCore.isFirebaseInstanceIdReady) {
                        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                            AppCore.firebaseInstanceIdCompleteListener
                        )
                    }
                }
            }

            // This is updated on every event, after the check above, so the next event compares
            // against this state; running it before the check would hide each transition.
            AppCore.preVpnState = vpnEvent.vpnState
            return Unit
        }
    },
    instance7 {
        override fun invoke(p1: Any?): Any? {
            val bundle = Bundle()
            // All three events are logged with the same empty Bundle, and nothing happens when
            // firebaseAnalytics is null.
            Global.firebaseAnalytics?.logEvent("vpn_connect",bundle)
            Global.firebaseAnalytics?.logEvent("vpn_connect_time",bundle)
            Global.firebaseAnalytics?.logEvent("vpn_connected",bundle)
            return Unit
        }
    }
    ,
    instance8{
        override fun invoke(p1: Any?) {
            p1 as Boolean
            logInit()
        }
    },
    instance9 {
        // Returns a Boolean that is true only for a null argument.
        override fun invoke(p1: Any?): Any? = p1 == null
    },
    instance10 {
        override fun invoke(p1: Any?) = p1 as String
    },
    instance11 {
        override fun invoke(p1: Any?) = (p1 as CharSequence).toString()
    },
    instance12 {
        override fun invoke(element:Any?): Any? {
            // The hard cast throws for anything that is not a CoroutineContext.Element; the safe
            // cast yields null for elements that are not dispatchers.
            return (element as CoroutineContext.Element) as? CoroutineDispatcher
        }
    },
    instance13{
        override fun invoke(element: Any?): Any? {
            return (element as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
        }
    },
    instance14{
        override fun invoke(p1: Any?) = p1
    };

    /**
     * Constants instance0 to instance4 log nothing, instance5 logs the Vungle message, and every
     * other constant that calls this, such as instance8, logs the initializeInActivity message.
     */
    fun logInit() {
        when (this) {
            instance0, instance1, instance2, instance3, instance4 -> {}
            instance5 -> Logger.d("AdRepository VungleAds init success")
            else -> Logger.d("AdRepository initializeInActivity")
        }
    }

}
