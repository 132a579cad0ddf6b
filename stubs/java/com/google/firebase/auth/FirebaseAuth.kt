// Stand-in for Firebase Auth. There is no sign-in service here: signInAnonymously() signs in a
// new anonymous user at once, and signOut() clears it.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> {
        val now = System.currentTimeMillis()
        val uid = UUID.randomUUID().toString().replace("-", "").take(28)
        val user = FirebaseUser(uid, metadata = FirebaseUserMetadata(now, now),
            providerData = listOf(UserInfo(uid, "firebase")), isAnonymous = true)
        currentUser = user
        return Task(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class AuthResult(val user: FirebaseUser?)
