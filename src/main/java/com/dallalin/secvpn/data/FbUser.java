/*
 * Represents an account record that Gson can read from or write to JSON, with each field bound to
 * the key named in its SerializedName annotation. The nested list holds ProviderUserInfo entries,
 * and their own equals and hashCode feed into this class's equality and hashing. All fields are
 * final and set once through the constructor, so an instance acts as a fixed value apart from the
 * list it is handed.
 */
package com.dallalin.secvpn.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FbUser {

    @SerializedName("uid")
    private final String uid;

    @SerializedName("email")
    private final String email;

    @SerializedName("emailVerified")
    private final boolean emailVerified;

    @SerializedName("phoneNumber")
    private final String phoneNumber;

    @SerializedName("displayName")
    private final String displayName;

    @SerializedName("photoUrl")
    private final String photoUrl;

    @SerializedName("providerId")
    private final String providerId;

    /**
     * The JSON key is tenantId although the field is spelled tanantId; renaming the field leaves
     * the key unchanged because the annotation fixes it.
     */
    @SerializedName("tenantId")
    private final String tanantId;

    @SerializedName("creationTimestamp")
    private final long creationTimestamp;

    /**
     * Only a JSON key spelled exactly lastSingInTimestamp maps to this field.
     */
    @SerializedName("lastSingInTimestamp")
    private final long lastSingInTimestamp;

    /**
     * Read from and written to the providerList key, not providers.
     */
    @SerializedName("providerList")
    private final List<ProviderUserInfo> providers;

    /**
     * The list is stored as passed, with no copy and no element type check, so later changes to it
     * show through equals, hashCode and toString.
     */
    public FbUser(String uid, String email, boolean emailVerified, String phoneNumber, String displayName, String photoUrl, String providerId, String tanantId, long creationTimestamp, long lastSingInTimestamp, ArrayList providers) {
        this.uid = uid;
        this.email = email;
        this.emailVerified = emailVerified;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
        this.tanantId = tanantId;
        this.creationTimestamp = creationTimestamp;
        this.lastSingInTimestamp = lastSingInTimestamp;
        this.providers = providers;
    }

    public final int hashCode() {
        // uid and providers are dereferenced directly, so either being null makes this throw
        // NullPointerException; the other strings go through hashStep instead.
        int hash = HashCodes.hashStep(this.email, this.uid.hashCode() * 31, 31);
        int emailVerifiedHash = this.emailVerified ? 1 : 0;
        int stringsHash = HashCodes.hashStep(this.tanantId, HashCodes.hashStep(this.providerId, HashCodes.hashStep(this.photoUrl, HashCodes.hashStep(this.displayName, HashCodes.hashStep(this.phoneNumber, (hash + emailVerifiedHash) * 31, 31), 31), 31), 31), 31);
        long created = this.creationTimestamp;
        // Folds the 64-bit timestamp into an int by XORing its two halves, as Long.hashCode does:
        // 0x100000002 gives 2 ^ 1 = 3.
        int withCreated = (stringsHash + ((int) (created ^ (created >>> 32)))) * 31;
        long lastSignIn = this.lastSingInTimestamp;
        return this.providers.hashCode() + ((withCreated + ((int) (lastSignIn ^ (lastSignIn >>> 32)))) * 31);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FbUser)) {
            return false;
        }
        FbUser fbUser = (FbUser) obj;
        if (!Intrinsics.areEqual(this.uid, fbUser.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, fbUser.email)) {
            return false;
        }
        if (this.emailVerified != fbUser.emailVerified) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneNumber, fbUser.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, fbUser.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photoUrl, fbUser.photoUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.providerId, fbUser.providerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tanantId, fbUser.tanantId)) {
            return false;
        }
        if (this.creationTimestamp != fbUser.creationTimestamp) {
            return false;
        }
        if (this.lastSingInTimestamp != fbUser.lastSingInTimestamp) {
            return false;
        }
        // List equality compares element by element with ProviderUserInfo.equals, so the order of
        // providers matters.
        return Intrinsics.areEqual(this.providers, fbUser.providers);
    }

    /**
     * Prints every field under its Java name, so it shows tanantId and providers rather than the
     * JSON keys.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("FbUser(uid=");
        sb.append(this.uid);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", emailVerified=");
        sb.append(this.emailVerified);
        sb.append(", phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", photoUrl=");
        sb.append(this.photoUrl);
        sb.append(", providerId=");
        sb.append(this.providerId);
        sb.append(", tanantId=");
        sb.append(this.tanantId);
        sb.append(", creationTimestamp=");
        sb.append(this.creationTimestamp);
        sb.append(", lastSingInTimestamp=");
        sb.append(this.lastSingInTimestamp);
        sb.append(", providers=");
        sb.append(this.providers);
        sb.append(')');
        return sb.toString();
    }
}
