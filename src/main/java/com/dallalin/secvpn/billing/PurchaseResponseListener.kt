/*
 * One listener type completes both purchase acknowledgement and purchase queries, which is why it
 * takes an Any? continuation. Acknowledgement resumes with true, and a query resumes with the
 * purchase list. Response codes only choose a log message; neither callback turns a failure into a
 * different result.
 */
package com.dallalin.secvpn.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PurchaseResponseListener(
    private val productType: String,
    private val continuation: CancellableContinuation<Any?>
) : AcknowledgePurchaseResponseListener, PurchasesResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val responseCode = billingResult.getResponseCode()
        val debugMessage = billingResult.getDebugMessage()
        Logger.d("BillingClientLifecycle acknowledgePurchaseCoroutine($productType): $responseCode,$debugMessage")
        // True is returned whatever the response code, so a caller sees the same result for a
        // failed and a successful acknowledgement.
        continuation.resume(true)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, responsePurchases: List<Purchase>) {
        val responseCode = billingResult.getResponseCode()
        val debugMessage = billingResult.getDebugMessage()
        Logger.d("BillingClientLifecycle queryPurchasesAsync $productType Response: $responseCode $debugMessage")
        // Codes not listed here, such as errors other than DEVELOPER_ERROR, produce only the
        // general response log line above.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Logger.d("BillingClientLifecycle queryPurchasesAsync $productType Response: purchase size=${responsePurchases.size}")
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger.d("BillingClientLifecycle queryPurchasesAsync $productType Response: User canceled the purchase")
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.d("BillingClientLifecycle queryPurchasesAsync $productType Response: The user already owns this item")
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.d("BillingClientLifecycle queryPurchasesAsync $productType Response: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.")
            }
        }
        // The purchases list is passed on as the callback gave it, even for non-OK codes, so a
        // failed query yields whatever list the library supplied.
        continuation.resume(responsePurchases)
    }
}
