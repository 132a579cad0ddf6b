package com.talrenia.vpnlib.base;

/**
 * Wraps a value meant to be consumed once.
 */
public class Event<T>{
	private final T content;
	private boolean hasBeenHandled;

	// Holder for the annotations of the hasBeenHandled property.
	public static void getHasBeenHandled$annotations() {
	}

	public final boolean getHasBeenHandled() {
		return this.hasBeenHandled;
	}

	/**
	 * Returns content on the first call only, and null afterwards.
	 */
	public final T getContentIfNotHandled() {
		if (this.hasBeenHandled) {
			return (T) null;
		} else {
			this.hasBeenHandled = true;
			return (T) content;
		}
	}

	public final T peekContent() {
		return (T) content;
	}

	public Event(T content) {
		this.content = content;
	}
}
