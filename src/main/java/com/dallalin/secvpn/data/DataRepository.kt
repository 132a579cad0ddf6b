/*
 * Keeps the signed-in Firebase user, Play Billing purchases, available product details and the
 * server's user info in step, and exposes each as LiveData. Work starts on construction: init
 * launches doInitialize, which connects billing and, when Firebase already has a signed-in user,
 * runs onFirebaseUserLogin. A login makes sure billing is set up. refreshUserInfo then queries
 * owned purchases, and refreshUserInfoWithPurchases filters them by user, acknowledges pending
 * ones and sends them to webDataSource.registerUser, whose encrypted reply becomes
 * userInfoLiveData. Purchase callbacks from the billing client take the same path through
 * onBillingPurchasesUpdate after a delay, and all that work runs in the injected scope.
 */
package com.dallalin.secvpn.data

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dallalin.secvpn.billing.BillingClientLifecycle
import com.dallalin.secvpn.data.disk.db.entity.PurchaseDetailEntity
import com.dallalin.secvpn.data.network.WebDataSource
import com.dallalin.secvpn.utils.Utils.decryptWithPublicKey
import com.dallalin.secvpn.utils.AppIdentity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as both the purchases-updated listener and the connection-state listener of its own
 * BillingClientLifecycle, so billing callbacks arrive in the overrides below.
 */
class DataRepository(private val application: Application, val scope: CoroutineScope, val webDataSource: WebDataSource) : PurchasesUpdatedListener, BillingClientStateListener,DefaultLifecycleObserver {
    /**
     * Holds the latest purchase list, either from the billing callback or re-queried from the
     * client; it is typed Any?, so observers must cast it.
     */
    val purchases = MutableLiveData<Any?>()
    @JvmField
    val firebaseUserLiveData = MutableLiveData<FirebaseUser?>(null)
    @JvmField
    val productDetailsLiveData = MutableLiveData<List<ProductDetails>>()
    /**
     * Receives the server's decrypted user record, which Gson parses into generic maps, lists and
     * primitives rather than a typed model.
     */
    val userInfoLiveData = MutableLiveData<Any>()
    val billingClientLifecycle=BillingClientLifecycle(application,this,this)
    /**
     * Posted false on each disconnect callback.
     */
    val billingClientReadyLiveData = MutableLiveData(false)
    init {
        scope.launch {
            doInitialize()
        }
    }
    private suspend fun doInitialize(){
        if(!billingClientLifecycle.billingClient.isReady){
            billingClientLifecycle.setup()
        }
        // FirebaseApp.getInstance throws when no default app exists, and that triggers
        // initializeApp, so FirebaseAuth below always has an app to use.
        try {
            FirebaseApp.getInstance()
        }catch (ex:Throwable){
            FirebaseApp.initializeApp(application)
        }
        // A user persisted from an earlier session is handled exactly like a fresh login.
        try {
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                Logger.d("DataRepository user auto login:${user.email}")
                onFirebaseUserLogin(user)
            }
        }catch (ex:Throwable){
            Logger.e(ex,"DataRepository initializeFirebase")
        }
    }
    /**
     * Waits three seconds and then prefers a fresh queryPurchases result over the callback list
     * pl; when billing is not ready or the query is empty, pl is used instead.
     */
    private suspend fun onBillingPurchasesUpdate(pl:MutableList<Purchase>){
        try {
            // If the delay throws, for example because the scope was cancelled, the callback list
            // is posted as it is and nothing is sent to the server.
            delay(3000L)
        }catch (e:Throwable){
            purchases.postValue(pl)
            return
        }
        try {
            val realPurchases= mutableListOf<Purchase>()
            if(billingClientLifecycle.billingClient.isReady){
                billingClientLifecycle.queryPurchases().let {
                    if(it.isNotEmpty()) {
                        Logger.d("DataRepository onBillingPurchasesUpdate=${it.size}/${pl.size}")
                        purchases.postValue(it)
                        realPurchases.addAll(it)
                    }
                }
            }
            // Example: the callback gives 1 purchase and the query returns 2, so the 2 are posted
            // and registered; if the query returns 0, the 1 from the callback is registered.
            if(realPurchases.isEmpty()){
                realPurchases.addAll(pl)
            }
            // Without a logged-in user the purchases are only posted, never registered.
            firebaseUserLiveData.value?.let {user->
                refreshUserInfoWithPurchases(user,realPurchases)
            }
        } catch (ex:Throwable) {}
        // The callback list is posted last, so observers end up with pl even when a queried list
        // was posted just before it.
        purchases.postValue(pl)
    }
    /**
     * Posts product details only when the server returns ids, billing is ready and the details
     * query is non-empty; otherwise, or on any error, the previous details stay in place.
     */
    fun refreshProductIds(uid:String){
        scope.launch {
            try {
                val skuList=webDataSource.refreshAllSkuInfos(uid)
                if(skuList.isNotEmpty() && billingClientLifecycle.billingClient.isReady) {
                    val skuStringList= arrayListOf<String>()
                    skuList.forEach { skuStringList.add(it.toString()) }
                    val productDetails=billingClientLifecycle.queryProductDetails(skuStringList)
                    if(productDetails.isNotEmpty()){
                        productDetailsLiveData.postValue(productDetails)
                    }
                }
            }catch (ex:Throwable){}
        }
    }
    /**
     * Runs in its own coroutine; when billing is not ready the server is still called, with an
     * empty purchase list.
     */
    private fun refreshUserInfo(user:FirebaseUser){
        scope.launch {
            try {
                Logger.d("DataRepository refreshUserInfo start ${user.email}!!")
                val realPurchases= mutableListOf<Purchase>()
                if(!billingClientLifecycle.billingClient.isReady){
                    Logger.d("DataRepository billingClientLifecycle failed!!")
                } else{
                    Logger.d("DataRepository billingClientLifecycle ready!!")
                    billingClientLifecycle.queryPurchases().let {
                        if(it.isNotEmpty()) {
                            Logger.d("DataRepository queryPurchases=$it")
                            realPurchases.addAll(it)
                            purchases.postValue(it)
                        }
                    }
                }
                refreshUserInfoWithPurchases(user,realPurchases)
            }catch (ex:Throwable){
                Logger.e(ex,"refreshUserInfo error")
            }
        }
    }
    // Reports only purchased items that belong to this user, acknowledging them first when needed.
    private suspend fun refreshUserInfoWithPurchases(user:FirebaseUser,realPurchases:MutableList<Purchase>){
        try {
            val userId=user.uid
            val purchaseDetails= arrayListOf<PurchaseDetailEntity>()
            val fbUser=user.toFbUser()
            realPurchases.forEach { purchase->
                purchase.accountIdentifiers?.let { accountIdentifiers->
                    val purchaseDetail=purchase.toPurchaseDetail()
                    if(accountIdentifiers.obfuscatedAccountId != userId) return@let
                    if(purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return@let
                    // Only the first product id is passed to acknowledgement. The detail is marked
                    // acknowledged only when the call returns true, but it is reported either way.
                    if(!purchase.isAcknowledged){
                        val productId=purchase.products[0]
                        val purchaseToken=purchase.purchaseToken
                        val result = billingClientLifecycle.acknowledgePurchaseCoroutine(purchaseToken,productId)
                        if(result==true) purchaseDetail.setAcknowledge()
                    }
                    purchaseDetails.add(purchaseDetail)
                }
            }
            // A null reply leaves userInfoLiveData unchanged.
            val encryptStr=webDataSource.registerUser(fbUser, purchaseDetails)
            if(encryptStr!=null){
                val jsonData=decryptWithPublicKey(encryptStr)
                // TypeToken<Any> makes Gson build generic maps, lists, strings, numbers and
                // booleans.
                val userInfo: Any =Gson().fromJson<Any>(jsonData,object:TypeToken<Any>(){}.type)
                Logger.d("DataRepository decryptWithPublicKey=$jsonData\nuserInfo=$userInfo")
                userInfoLiveData.postValue(userInfo)
            }
        }catch (ex:Throwable){
            Logger.e(ex,"DataRepository refreshUserInfoWithPurchases Exp")
        }
    }
    /**
     * Can be called repeatedly; a different uid is only logged, and the new user replaces the old
     * one.
     */
    fun onFirebaseUserLogin(user: FirebaseUser) {
        firebaseUserLiveData.value?.let {
            if(it.uid!=user.uid)
                Logger.d("DataRepository user change, ${it.email} to ${user.email}")
        }

        // postValue is applied later on the main thread, so firebaseUserLiveData.value read right
        // after this may still hold the previous user.
        firebaseUserLiveData.postValue(user)
        user.uid.let {
            AppIdentity.uid = it
            scope.launch {
                // Setup is tried only when billing is not ready. refreshUserInfo and
                // refreshProductIds each launch their own coroutine, so the two run concurrently.
                if(!billingClientLifecycle.billingClient.isReady){
                    billingClientLifecycle.setup()
                }
                refreshUserInfo(user)
                refreshProductIds(it)
            }
        }
    }
    override fun onBillingServiceDisconnected() {
        Logger.d("DataRepository onBillingServiceDisconnected")
        try {
            // Reconnects only when the client is neither ready nor already connecting, so repeated
            // disconnect callbacks do not start overlapping connections.
            if(!billingClientLifecycle.billingClient.isReady && billingClientLifecycle.billingClient.connectionState!=BillingClient.ConnectionState.CONNECTING){
                billingClientLifecycle.billingClient.startConnection(billingClientLifecycle.billingClientStateListener)
            }
            billingClientReadyLiveData.postValue(false)
        }catch (ex:Throwable){}
    }

    /**
     * Ready is posted true whatever the response code, so code that needs billing checks
     * billingClient.isReady instead.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d("DataRepository onBillingSetupFinished ${billingResult.responseCode}")
        billingClientReadyLiveData.postValue(true)
     }

    /**
     * Only OK with a non-null list leads to work; cancelled, developer-error and already-owned
     * results are just logged, and other codes are ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.d("BillingClientLifecycle onPurchasesUpdated: $responseCode ${list?.size} $debugMessage")
        if(responseCode == BillingClient.BillingResponseCode.OK){
            if (list == null) {
                Logger.d("BillingClientLifecycle onPurchasesUpdated: null purchase list")
                return
            }
            // Moved into the scope because onBillingPurchasesUpdate suspends.
            scope.launch {
                onBillingPurchasesUpdate(list)
            }
        }else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.d("BillingClientLifecycle onPurchasesUpdated: User canceled the purchase")
        }else if(responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR){
            Logger.d("BillingClientLifecycle onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.")
        }
        else if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            Logger.d("BillingClientLifecycle onPurchasesUpdated: The user already owns this item")
        }
    }

    companion object {
        /**
         * Volatile together with the second null check inside synchronized makes threads see the
         * published instance and lets only one instance be created.
         */
        @Volatile
        var INSTANCE: DataRepository? = null

        // Later calls return the first instance and ignore their arguments.
        fun getInstance(application: Application, scope: CoroutineScope, webDataSource: WebDataSource): DataRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DataRepository(application, scope, webDataSource).also { INSTANCE = it }
            }
        }
    }
}
