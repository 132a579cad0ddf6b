/*
 * Wraps a value for one-time delivery: the first getContentIfNotHandled call returns it and sets
 * the flag, later calls get null, and peekContent always returns it.
 */
package com.talrenia.vpnlib.base;

public class Event<T>{
	private final T content;
	private boolean hasBeenHandled;

	public final boolean getHasBeenHandled() {
		return this.hasBeenHandled;
	}

	public final T getContentIfNotHandled() {
		if (this.hasBeenHandled) {
			return null;
		} else {
			this.hasBeenHandled = true;
			return content;
		}
	}

	public final T peekContent() {
		return content;
	}

	public Event(T content) {
		this.content = content;
	}
}
