package com.applovin.exoplayer2.i

import com.dallalin.secvpn.core.RemoteConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion listener of a Remote Config fetch; id 10 records a fetch that went through, so later
 * VPN connects stop fetching again, and tells the observers of onRefreshLiveData.
 */
class SyntheticLambda0(private val id: Int) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (id == 10 && task.isSuccessful) {
            RemoteConfig.isRemoteConfigFetchOk = true
            RemoteConfig.onRefreshLiveData.postValue(true)
        }
    }
}
