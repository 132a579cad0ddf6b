// Stand-in for Firebase Remote Config settings (minimum fetch interval only).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { interval = seconds }

        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}
