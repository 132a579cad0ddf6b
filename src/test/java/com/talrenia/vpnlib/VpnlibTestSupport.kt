package com.talrenia.vpnlib

import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import backend.BackendReplacement
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** Starts the backend replacement on 127.0.0.1 and points the VPN library at it. */
fun useBackendReplacement() {
    System.setProperty(VpnlibCore.backendUrlProperty, BackendReplacement.start())
}

/** Runs the main looper until the condition holds, failing after the timeout. */
fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/**
 * On the host the system's VPN manager gives no tunnel, so establish() answers with one end of a
 * pipe whose other end a test can write to, and the apps left out of the tunnel are recorded.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnTunnelBuilder {
    @RealObject
    lateinit var builder: VpnService.Builder

    // The host's InetAddress lacks the parser that these overloads use.
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder {
        disallowed.add(packageName)
        return builder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        val pipe = ParcelFileDescriptor.createPipe()
        writer = pipe[1]
        return pipe[0]
    }

    companion object {
        val disallowed = mutableSetOf<String>()
        var writer: ParcelFileDescriptor? = null
    }
}
