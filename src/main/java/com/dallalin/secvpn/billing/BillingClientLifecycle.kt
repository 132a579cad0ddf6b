/*
 * Wraps a BillingClientImpl and turns its callback APIs into suspend calls. Setup and
 * acknowledgement delegate to top-level helpers, while product details and purchases are queried
 * once per product type, each query capped at two seconds, and the results are merged into one
 * list. Each request first checks isReady and yields false or an empty list when the client is not
 * connected, so queries only return data after a successful setup.
 */
package com.dallalin.secvpn.billing

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The state listener is public so BillingClientSetupListener can forward connection events to it
 * before resolving its own continuation.
 */
class BillingClientLifecycle(
    app: Application,
    purchasesUpdatedListener: PurchasesUpdatedListener,
    val billingClientStateListener: BillingClientStateListener
) {

    /**
     * Built eagerly with the purchases listener, so purchase updates reach that listener once a
     * connection exists; a null application context makes construction throw.
     */
    val billingClient: BillingClientImpl = BillingClientImpl(
        app.applicationContext ?: throw IllegalArgumentException("Please provide a valid Context."),
        purchasesUpdatedListener
    )

    /**
     * Suspends until the connection attempt reports, returning true only for an OK setup response.
     */
    suspend fun setup(): Boolean = setupCoroutine(this)

    suspend fun acknowledgePurchaseCoroutine(purchaseToken: String?, productId: String): Boolean =
        acknowledgePurchaseCoroutine(this, purchaseToken, productId)

    /**
     * Coroutine wrapper for queryProductDetailsAsync.
     *
     * @param skuList to be queried.
     */
    suspend fun queryProductDetails(skuList: ArrayList<String>): List<ProductDetails> {
        if (!billingClient.isReady) {
            Logger.e("BillingClientLifecycle billingClient Not Ready in querySkuDetails")
        } else {
            val list = ArrayList<ProductDetails>()
            val inapps = ArrayList<String>()
            // Ids are split by the type BillingConstants reports; an id that is neither INAPP nor
            // SUBS lands in neither list and is never queried.
            skuList.forEach {
                if (BillingConstants.getProductType(it) == BillingClient.ProductType.INAPP) {
                    inapps.add(it)
                }
            }
            val subs = ArrayList<String>()
            skuList.forEach {
                if (BillingConstants.getProductType(it) == BillingClient.ProductType.SUBS) {
                    subs.add(it)
                }
            }

            // A local helper shared by both product types; ProductDetailsResponseHandler resumes
            // it with the details found, or with an empty list for any failure code.
            suspend fun queryProductDetailsCoroutine(ids: List<String>, type: String): List<ProductDetails> {
                return suspendCancellableCoroutine { continuation ->
                    if (!billingClient.isReady) {
                        continuation.resume(listOf())
                    } else {
                        // An empty id list resumes immediately without a request, so a type with
                        // no ids costs no time.
                        if (ids.isEmpty()) {
                            Logger.d("BillingClientLifecycle queryProductDetailsCoroutine $ids empty, Exiting...")
                            continuation.resume(listOf())
                        } else {
                            val products = ArrayList<QueryProductDetailsParams.Product>()
                            for (id in ids) {
                                products.add(
                                    QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(id).setProductType(type).build()
                                )
                            }
                            val params = QueryProductDetailsParams.newBuilder().apply {
                                setProductList(products)
                            }.build()

                            val listener = ProductDetailsResponseHandler(ids, continuation)
                            billingClient.queryProductDetailsAsync(params, listener)
                        }
                    }
                }
            }

            // If a query does not respond within 2 seconds, its result is skipped.
            val inappsResult =
                withTimeoutOrNull(2 * 1000L) { queryProductDetailsCoroutine(inapps, BillingClient.ProductType.INAPP) }
            // The two queries run one after another, so the call can take up to about four
            // seconds; if INAPP answers and SUBS times out, only the in-app details are returned,
            // placed before any subscription details.
            val subsResult =
                withTimeoutOrNull(2 * 1000L) { queryProductDetailsCoroutine(subs, BillingClient.ProductType.SUBS) }

            // Combine in-app and subscription results
            inappsResult?.let { list.addAll(it) }
            subsResult?.let { list.addAll(it) }
            Logger.d("BillingClientLifecycle queryProductDetails return count=${list.size}")
            return list
        }
        return listOf()
    }

    suspend fun queryPurchases(): List<Purchase> {
        val list = ArrayList<Purchase>()
        if (!billingClient.isReady) {
            Logger.d("BillingClientLifecycle queryPurchases: BillingClient is not ready")
        } else {
            // Uses PurchaseResponseListener behind an Any? cast; its onQueryPurchasesResponse
            // resumes with the purchase list for every response code.
            suspend fun queryPurchasesCoroutine(productType: String): List<Purchase> {
                return suspendCancellableCoroutine { continuation ->
                    if (!billingClient.isReady) {
                        continuation.resume(listOf())
                    } else {
                        val params = QueryPurchasesParams.newBuilder().apply {
                            setProductType(productType)
                        }.build()

                        @Suppress("UNCHECKED_CAST")
                        val listener = PurchaseResponseListener(productType, continuation as CancellableContinuation<Any?>)
                        billingClient.queryPurchasesAsync(params, listener)
                    }
                }
            }
            // If a query does not respond within 2 seconds, its result is skipped.
            var subsResult: List<Purchase>? = null
            // An exception returns the list as it stands, still empty here, so a throwing SUBS
            // query also skips the INAPP query.
            try {
                subsResult = withTimeoutOrNull(2 * 1000L) { queryPurchasesCoroutine(BillingClient.ProductType.SUBS) }
            } catch (e: Throwable) {
                Logger.e("BillingClientLifecycle queryPurchases Exp:", e)
                return list
            }
            var inappsResult: List<Purchase>? = null
            try {
                // A timeout gives null rather than an exception, so with SUBS timed out and INAPP
                // returning two purchases, the result holds those two; otherwise subscriptions
                // come before in-app purchases.
                inappsResult = withTimeoutOrNull(2 * 1000L) { queryPurchasesCoroutine(BillingClient.ProductType.INAPP) }
            } catch (e: Throwable) {
                Logger.e("BillingClientLifecycle queryPurchases Exp:", e)
                return list
            }
            try {
                Logger.d("BillingClientLifecycle queryPurchases: SUBS=${subsResult?.size} INAPP=${inappsResult?.size}")
                subsResult?.let { list.addAll(it) }
                inappsResult?.let { list.addAll(it) }
            } catch (e: Throwable) {
                Logger.e("BillingClientLifecycle queryPurchases Exp:", e)
                return list
            }
        }
        return list
    }

}
