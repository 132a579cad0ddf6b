package com.dallalin.secvpn.data.network

import com.dallalin.secvpn.data.FbUser
import com.dallalin.secvpn.data.network.retrofit.ServerFunctionsImpl
import com.orhanobut.logger.Logger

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

    // The list is returned as-is; the response is not copied into it.
    suspend fun refreshAllSkuInfos(uid: String): ArrayList<SkuInfo> {
        val skuInfos = ArrayList<SkuInfo>()
        try {
            val resp = serverFunctions.fetchAllProductIds(uid)
            Logger.d("WebDataSource getSkuInfo size=${skuInfos.size}")
        } catch (e: Throwable) {
            Logger.e(e, "WebDataSource Exp:")
        }
        return skuInfos
    }

    /**
     * Errors are logged, not thrown, and the result is null on every path.
     */
    suspend fun registerUser(user: FbUser, purchases: ArrayList<BillingPurchase>): PurchasesResult? {
        try {
            serverFunctions.registerUser(user, purchases)
        } catch (e: Throwable) {
            Logger.e(e, "WebDataSource Exp:")
        }
        return null
    }

}
