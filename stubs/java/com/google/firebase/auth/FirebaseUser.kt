// Stand-in for Firebase Auth's FirebaseUser, with the members the app reads. There is no sign-in
// service here: users come from FirebaseAuth's stand-in.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task

open class FirebaseUser(
    open val uid: String,
    open val email: String? = null,
    open val displayName: String? = null,
    open val phoneNumber: String? = null,
    open val photoUrl: Uri? = null,
    open val isEmailVerified: Boolean = false,
    open val providerId: String = "firebase",
    open val tenantId: String? = null,
    open val metadata: FirebaseUserMetadata? = null,
    open val providerData: List<UserInfo> = emptyList(),
    open val isAnonymous: Boolean = false,
) {
    /** No token service here: the result carries no token. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Task(GetTokenResult())
}

class GetTokenResult

class FirebaseUserMetadata(val creationTimestamp: Long, val lastSignInTimestamp: Long)

class UserInfo(
    val uid: String,
    val providerId: String,
    val email: String? = null,
    val displayName: String? = null,
    val phoneNumber: String? = null,
    val photoUrl: Uri? = null,
    val isEmailVerified: Boolean = false,
)
