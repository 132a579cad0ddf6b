/*
 * Forwards the billing client's connection callbacks to the lifecycle's own state listener and
 * completes the setup continuation. It resumes with true for an OK setup result and with false for
 * any other code or a disconnect.
 */
package com.dallalin.secvpn.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class BillingClientSetupListener(
    private val lifecycle: BillingClientLifecycle,
    private val continuation: CancellableContinuation<Boolean>,
) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        // The catch covers a throwing forwarded listener and a second resume, which happens when a
        // disconnect arrives after setup has already resumed the continuation.
        try {
            lifecycle.billingClientStateListener.onBillingServiceDisconnected()
            continuation.resume(false)
        } catch (e: Throwable) {
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        lifecycle.billingClientStateListener.onBillingSetupFinished(billingResult)
        val responseCode = billingResult.getResponseCode()
        val debugMessage = billingResult.getDebugMessage()
        Logger.d("BillingClientLifecycle onBillingSetupFinished: $responseCode $debugMessage")
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
    }
}
