package com.dallalin.secvpn.core

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion listener of a Remote Config fetch; it records a fetch that went through, so later
 * VPN connects stop fetching again, and tells the observers of onRefreshLiveData.
 */
class RemoteConfigFetchListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            RemoteConfig.isRemoteConfigFetchOk = true
            RemoteConfig.onRefreshLiveData.postValue(true)
        }
    }
}
