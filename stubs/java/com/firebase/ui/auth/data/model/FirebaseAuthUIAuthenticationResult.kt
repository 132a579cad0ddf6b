// Stand-in for FirebaseUI Auth's sign-in result: the result code only.
package com.firebase.ui.auth.data.model

class FirebaseAuthUIAuthenticationResult(val resultCode: Int)
