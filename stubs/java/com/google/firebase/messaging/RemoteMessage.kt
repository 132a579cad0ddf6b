// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message held in a Bundle; "from"
// is the sender, every other string entry is the data payload.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    val from: String? get() = bundle.getString("from")

    val data: Map<String, String>
        get() = bundle.keySet().filter { it != "from" }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
