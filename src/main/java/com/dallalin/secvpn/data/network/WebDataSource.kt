package com.dallalin.secvpn.data.network

import com.dallalin.secvpn.data.FbUser
import com.dallalin.secvpn.data.network.retrofit.ServerFunctionsImpl
import com.orhanobut.logger.Logger

/** A product id that the backend lists. */
typealias SkuInfo = String
/** A purchase as reported to the backend. */
typealias BillingPurchase = com.dallalin.secvpn.data.disk.db.entity.PurchaseDetailEntity
/** The backend's reply to a registration: Base64 of the user info, encrypted with its private key. */
typealias PurchasesResult = String

class WebDataSource(serverFunctions: ServerFunctionsImpl) {
    val serverFunctions: ServerFunctions = serverFunctions

    companion object {
        /**
         * Volatile makes the instance written under the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var INSTANCE: WebDataSource? = null

        fun getInstance(serverFunctions: ServerFunctionsImpl): WebDataSource {
            // Later calls return the first instance and ignore their argument.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: WebDataSource(serverFunctions).also { INSTANCE = it }
            }
        }
    }

    // Each entry of the backend list becomes one SkuInfo; a failed call gives an empty list.
    suspend fun refreshAllSkuInfos(uid: String): ArrayList<SkuInfo> {
        val skuInfos = ArrayList<SkuInfo>()
        try {
            val resp = serverFunctions.fetchAllProductIds(uid)
            (resp as? List<*>)?.forEach { skuInfos.add(it.toString()) }
            Logger.d("WebDataSource getSkuInfo size=${skuInfos.size}")
        } catch (e: Throwable) {
            Logger.e(e, "WebDataSource Exp:")
        }
        return skuInfos
    }

    /**
     * Errors are logged, not thrown, and the result is then null.
     */
    suspend fun registerUser(user: FbUser, purchases: ArrayList<BillingPurchase>): PurchasesResult? {
        try {
            return serverFunctions.registerUser(user, purchases)
        } catch (e: Throwable) {
            Logger.e(e, "WebDataSource Exp:")
        }
        return null
    }

}
