/*
 * Passes the non-null content that getContentIfNotHandled returns to the callback; null events are
 * ignored.
 */
package com.talrenia.vpnlib.base

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit)
    : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
