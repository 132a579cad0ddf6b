// Stand-in for FirebaseUI Auth's Resource (a loading state), as the merged observer in
// SharedFragmentObserver reads it.
package com.firebase.ui.auth.data.model

class Resource<T>(@JvmField var mState: Int)
