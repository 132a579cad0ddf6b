/*
 * Completes a product-details query's continuation from the billing client's callback, logging by
 * response code. The continuation resumes with the returned details only when the code is OK and
 * the list is non-empty, and with an empty list otherwise. Callers therefore cannot tell a failure
 * from a query that found nothing.
 */
package com.dallalin.secvpn.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * ids is used only in log messages.
 */
class ProductDetailsResponseHandler(
    private val ids: List<String>,
    private val continuation: CancellableContinuation<List<ProductDetails>>
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        list: List<ProductDetails>,
    ) {
        val resultList = ArrayList<ProductDetails>()
        val responseCode = billingResult.getResponseCode()
        val debugMessage = billingResult.getDebugMessage()
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Logger.v("BillingClientLifecycle queryProductDetailsAsync($ids): $responseCode $debugMessage, Found ${list.size}")
                // An OK response with no details is logged as an error because the requested ids
                // were not found; the caller still gets an empty list.
                if (list.isEmpty()) {
                    Logger.e(
                        "BillingClientLifecycle onProductDetailsResponseListener: $ids Found null ProductDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console."
                    )
                } else {
                    list.forEach { details ->
                        Logger.v("BillingClientLifecycle onProductDetailsResponseListener: productId=${details.getProductId()} details=$details")
                    }
                    resultList.addAll(list)
                }
            }

            // These codes, and any code the when does not list, add nothing to the result; only
            // the log level differs between branches.
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                Logger.wtf("BillingClientLifecycle onSkuDetailsResponse: $responseCode $debugMessage")
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR ->
                Logger.e("BillingClientLifecycle onSkuDetailsResponse: $responseCode $debugMessage")
        }
        // Resumed once per callback, after the when, so every branch, listed or not, completes the
        // query.
        continuation.resume(resultList)
    }
}
