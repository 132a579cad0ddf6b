/*
 * Lets an owner drive lifecycle events by hand. Each public method passes one observer callback to
 * the inherited notifyObservers. Nothing checks the order of calls, so the caller decides which
 * event fires and when.
 */
package com.smaato.sdk.core.lifecycle;

import androidx.annotation.NonNull;

/**
 * Notifies observers about current Lifecycle state
 */
public class LifecycleAdapter extends Lifecycle {

    @NonNull
    private final Object owner;

    public LifecycleAdapter(@NonNull Object owner) {
        this.owner = owner;
    }

    public void onCreate() {
        // Observers receive this adapter, not the owner, as the lifecycle source.
        notifyObservers(lifecycleObserver -> lifecycleObserver.onCreate(this));
    }

    public void onDestroy() {
        notifyObservers(lifecycleObserver -> lifecycleObserver.onDestroy(this));
    }

    public void onPause() {
        notifyObservers(lifecycleObserver -> lifecycleObserver.onPause(this));
    }

    public void onResume() {
        notifyObservers(lifecycleObserver -> lifecycleObserver.onResume(this));
    }

    public void onStart() {
        notifyObservers(lifecycleObserver -> lifecycleObserver.onStart(this));
    }

    public void onStop() {
        notifyObservers(lifecycleObserver -> lifecycleObserver.onStop(this));
    }
}
