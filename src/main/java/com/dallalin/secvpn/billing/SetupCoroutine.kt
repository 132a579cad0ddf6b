/*
 * Connects the billing client and suspends until BillingClientSetupListener reports the setup
 * result, returning true at once when the client is already ready.
 */
package com.dallalin.secvpn.billing

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun setupCoroutine(lifecycle: BillingClientLifecycle): Boolean {
    return suspendCancellableCoroutine { continuation ->
        if (lifecycle.billingClient.isReady) {
            continuation.resume(true)
        } else {
            val listener = BillingClientSetupListener(lifecycle, continuation)
            lifecycle.billingClient.startConnection(listener)
        }
    }
}
