// Stand-in for FirebaseUI Auth. There is no sign-in service here: the sign-in screen
// (KickoffActivity) signs in an anonymous user through FirebaseAuth's stand-in and finishes at once;
// signOut() clears the user.
package com.firebase.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {
    class IdpConfig private constructor(val providerId: String) {
        class EmailBuilder { fun build() = IdpConfig("password") }
        class AnonymousBuilder { fun build() = IdpConfig("anonymous") }
        class GoogleBuilder { fun build() = IdpConfig("google.com") }
    }

    inner class SignInIntentBuilder {
        private var providers: List<IdpConfig> = emptyList()
        fun setAvailableProviders(list: List<IdpConfig>) = apply { providers = list }
        fun setTheme(theme: Int) = this
        fun setIsSmartLockEnabled(credentials: Boolean, hints: Boolean) = this
        fun build(): Intent = Intent(FirebaseApp.getInstance().applicationContext, KickoffActivity::class.java)
            .putExtra("providers", providers.map { it.providerId }.toTypedArray())
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Task(null)
    }

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(app: FirebaseApp): AuthUI = instance
    }
}

/** The sign-in screen: signs in anonymously and finishes with RESULT_OK. */
class KickoffActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAuth.getInstance().signInAnonymously()
        setResult(RESULT_OK)
        finish()
    }
}
