package com.dallalin.secvpn.data

import com.android.billingclient.api.Purchase
import com.dallalin.secvpn.data.disk.db.entity.PurchaseDetailEntity
import com.google.firebase.auth.FirebaseUser

/** The signed-in user as the backend's registration takes it, with one entry per sign-in provider. */
fun FirebaseUser.toFbUser(): FbUser {
    val providers = ArrayList<ProviderUserInfo>()
    providerData.forEach {
        providers.add(ProviderUserInfo(it.photoUrl?.toString(), it.displayName, it.email, it.phoneNumber,
            it.providerId, it.uid, it.isEmailVerified))
    }
    return FbUser(uid, email, isEmailVerified, phoneNumber, displayName, photoUrl?.toString(), providerId, tenantId,
        metadata?.creationTimestamp ?: 0L, metadata?.lastSignInTimestamp ?: 0L, providers)
}

/** A Play purchase as the backend's registration takes it; only its first product is sent. */
fun Purchase.toPurchaseDetail(): PurchaseDetailEntity {
    return PurchaseDetailEntity(purchaseToken, orderId, products[0], quantity, accountIdentifiers?.obfuscatedAccountId,
        accountIdentifiers?.obfuscatedProfileId, purchaseState, purchaseTime, isAcknowledged)
}
