package com.dallalin.secvpn

import backend.BackendReplacement
import com.talrenia.vpnlib.VpnlibCore
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the backend replacement before the first test and points the setting at it, so the app
 * that Robolectric starts for every test (its initializers call the backend at once) reaches
 * 127.0.0.1 and no other host. Registered in pom.xml as surefire's JUnit listener.
 */
class BackendReplacementListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        System.setProperty(VpnlibCore.backendUrlProperty, BackendReplacement.start())
    }
}
