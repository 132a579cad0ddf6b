/*
 * Acknowledges a purchase and suspends until PurchaseResponseListener resumes the continuation
 * from the billing client's callback. It returns false at once, without sending a request, when
 * the client is not ready.
 */
package com.dallalin.secvpn.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun acknowledgePurchaseCoroutine(
    lifecycle: BillingClientLifecycle,
    purchaseToken: String?,
    productId: String
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        if (!lifecycle.billingClient.isReady) {
            continuation.resume(false)
        } else {
            AcknowledgePurchaseParams.newBuilder().apply {
                // A null token throws inside the suspend block, so the exception reaches the
                // caller instead of a result.
                setPurchaseToken(
                    purchaseToken
                        ?: throw IllegalArgumentException("Purchase token must be set")
                )
            }.build().let { params ->
                @Suppress("UNCHECKED_CAST")
                val listener = PurchaseResponseListener(productId, continuation as CancellableContinuation<Any?>)
                lifecycle.billingClient.acknowledgePurchase(params, listener)
            }
        }
    }
}
