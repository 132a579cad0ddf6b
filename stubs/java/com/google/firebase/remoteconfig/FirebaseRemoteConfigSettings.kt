// Stand-in for Firebase Remote Config settings. The stand-in fetches nothing, so the minimum
// fetch interval is not kept.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}
