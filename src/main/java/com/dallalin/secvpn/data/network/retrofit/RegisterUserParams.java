/*
 * Request body for the login call, which Gson writes under the keys fbUser and purchaseList, with
 * value equality over both fields.
 */
package com.dallalin.secvpn.data.network.retrofit;

import com.dallalin.secvpn.data.FbUser;
import com.dallalin.secvpn.data.disk.db.entity.PurchaseDetailEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterUserParams {

    @SerializedName("fbUser")
    private final FbUser fbUser;

    @SerializedName("purchaseList")
    private final List<PurchaseDetailEntity> purchases;

    /**
     * The list parameter is raw, so its element type is not checked here; a null user or list
     * throws at construction, which lets hashCode use both fields without null checks.
     */
    public RegisterUserParams(FbUser fbUser, List purchases) {
        Intrinsics.checkNotNullParameter(fbUser, "fbUser");
        Intrinsics.checkNotNullParameter(purchases, "purchases");

        this.fbUser = fbUser;
        this.purchases = purchases;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterUserParams)) {
            return false;
        }
        RegisterUserParams that = (RegisterUserParams) other;
        if (!Intrinsics.areEqual(this.fbUser, that.fbUser)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchases, that.purchases)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.fbUser.hashCode();
        // Combines as 31 times the user hash plus the list hash; a user hashing to 2 with an empty
        // list (list hash 1) gives 63.
        return (result * 31) + purchases.hashCode();
    }

    @Override
    public final String toString() {
        String result = "RegisterUserParams(" + "fbUser=" + this.fbUser + ", " + "purchases=" + this.purchases + ")";
        return result;
    }
}
