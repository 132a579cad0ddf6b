/*
 * Holds one provider entry of an account as Gson-mapped fields, with equality, hashing and text
 * output over all seven of them. FbUser keeps a list of these and relies on their equals and
 * hashCode for its own.
 */
package com.dallalin.secvpn.data;


import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ProviderUserInfo {

    @SerializedName("photoUrl")
    private final String photoUrl;

    @SerializedName("displayName")
    private final String displayName;

    @SerializedName("email")
    private final String email;

    @SerializedName("phoneNumber")
    private final String phoneNumber;

    @SerializedName("providerId")
    private final String providerId;

    @SerializedName("uid")
    private final String uid;

    /**
     * The JSON key here is isEmailVerified, whereas FbUser uses emailVerified for its counterpart.
     */
    @SerializedName("isEmailVerified")
    private final boolean isEmailVerified;

    /**
     * No argument is null-checked, yet hashCode calls photoUrl.hashCode() directly, so a null
     * photoUrl makes hashCode throw.
     */
    public ProviderUserInfo(String photoUrl, String displayName, String email, String phoneNumber, String providerId, String uid, boolean isEmailVerified) {
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.providerId = providerId;
        this.uid = uid;
        this.isEmailVerified = isEmailVerified;
    }

    public final int hashCode() {
        // Starts from photoUrl's hash times 31, then passes the other five strings through
        // hashStep in field order, displayName innermost and uid outermost.
        int hash = HashCodes.hashStep(this.uid, HashCodes.hashStep(this.providerId, HashCodes.hashStep(this.phoneNumber, HashCodes.hashStep(this.email, HashCodes.hashStep(this.displayName, this.photoUrl.hashCode() * 31, 31), 31), 31), 31), 31);
        int verifiedHash = this.isEmailVerified ? 1 : 0;
        // The flag is added last without a further multiply by 31, so two entries differing only
        // in isEmailVerified hash exactly 1 apart.
        return hash + verifiedHash;
    }

    /**
     * Lists fields in declaration order under their Java names.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("ProviderUserInfo(photoUrl=");
        sb.append(this.photoUrl);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", providerId=");
        sb.append(this.providerId);
        sb.append(", uid=");
        sb.append(this.uid);
        sb.append(", isEmailVerified=");
        sb.append(this.isEmailVerified);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Compares fields in declaration order and returns at the first mismatch; two strings match
     * when both are null or they are equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProviderUserInfo)) {
            return false;
        }
        ProviderUserInfo providerUserInfo = (ProviderUserInfo) obj;
        if (!Intrinsics.areEqual(this.photoUrl, providerUserInfo.photoUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, providerUserInfo.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, providerUserInfo.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneNumber, providerUserInfo.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.providerId, providerUserInfo.providerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uid, providerUserInfo.uid)) {
            return false;
        }
        return this.isEmailVerified == providerUserInfo.isEmailVerified;
    }
}
