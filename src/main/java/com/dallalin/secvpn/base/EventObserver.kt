/*
 * Observes Event values and calls the callback only with the non-null content that
 * getContentIfNotHandled returns.
 */
package com.dallalin.secvpn.base

import androidx.lifecycle.Observer
import k.h.a.b.b as Event

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit)
    : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
