/*
 * Holds one store purchase record whose fields are set at construction; only isAcknowledge is
 * changed afterwards, and only to true, through setAcknowledge. Gson maps each field to the JSON
 * key in its SerializedName, and toString uses the same mapping, so a record prints as JSON.
 * Equality and hashing cover all nine fields, so two records that differ only in acknowledgement
 * are unequal.
 */
package com.dallalin.secvpn.data.disk.db.entity;

import com.dallalin.secvpn.data.HashCodes;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseDetailEntity {

    @SerializedName("purchaseToken")
    private final String purchaseToken;
    @SerializedName("orderId")
    private final String orderId;
    @SerializedName("productId")
    private final String productId;
    @SerializedName("quantity")
    private final int quantity;
    @SerializedName("obfuscatedAccountId")
    private final String obfuscatedAccountId;
    @SerializedName("obfuscatedProfileId")
    private final String obfuscatedProfileId;
    @SerializedName("purchaseState")
    private final int purchaseState;
    @SerializedName("purchaseTime")
    private long purchaseTime;
    @SerializedName("isAcknowledge")
    private boolean isAcknowledge;

    public PurchaseDetailEntity(
            String purchaseToken,
            String orderId,
            String productId,
            int quantity,
            String obfuscatedAccountId,
            String obfuscatedProfileId,
            int purchaseState,
            long purchaseTime,
            boolean isAcknowledge
    ) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.productId = productId;
        this.quantity = quantity;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.isAcknowledge = isAcknowledge;
    }

    @Override
    public final int hashCode() {
        // Starts from purchaseToken.hashCode(), so purchaseToken must be non-null here; the other
        // strings go through HashCodes.hashStep with multiplier 31, and equals compares nulls
        // without this limit.
        int productHash = HashCodes.hashStep(this.productId, HashCodes.hashStep(this.orderId, this.purchaseToken.hashCode() * 31, 31), 31);
        int quantityHash = this.quantity;
        int profileHash = HashCodes.hashStep(this.obfuscatedProfileId, HashCodes.hashStep(this.obfuscatedAccountId, (quantityHash + productHash) * 31, 31), 31);
        int stateHash = this.purchaseState;
        long time = this.purchaseTime;
        int stateResult = (stateHash + profileHash) * 31;
        // Folds the long by xoring its high and low 32 bits: a purchaseTime of 4294967301 (2^32 +
        // 5) has high half 1 and low half 5, giving 4.
        int timeHash = (int) (time ^ (time >>> 32));
        // The flag adds 1 when true and 0 when false after the last multiply by 31, so
        // setAcknowledge changes the hash, and a record must not be acknowledged while it is a key
        // in a hash-based set or map.
        if (this.isAcknowledge) {
            return (stateResult + timeHash) * 31 + 1;
        }
        return (stateResult + timeHash) * 31;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchaseDetailEntity)) {
            return false;
        }
        PurchaseDetailEntity entity = (PurchaseDetailEntity) o;
        if (!Intrinsics.areEqual(this.purchaseToken, entity.purchaseToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orderId, entity.orderId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productId, entity.productId)) {
            return false;
        }
        if (this.quantity != entity.quantity) {
            return false;
        }
        if (!Intrinsics.areEqual(this.obfuscatedAccountId, entity.obfuscatedAccountId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.obfuscatedProfileId, entity.obfuscatedProfileId)) {
            return false;
        }
        if (this.purchaseState != entity.purchaseState) {
            return false;
        }
        if (this.purchaseTime != entity.purchaseTime) {
            return false;
        }
        return this.isAcknowledge == entity.isAcknowledge;
    }

    public final void setAcknowledge() {
        this.isAcknowledge = true;
    }

    @Override
    public final String toString() {
        // Gson reads the fields directly under their SerializedName keys, so the text is a JSON
        // object rather than a field listing.
        String json = new Gson().toJson(this);
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
        return json;
    }
}
