package com.dallalin.secvpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's coroutine scope for background work: at most [parallelism] coroutines run at once,
 * and one failing child does not cancel the others.
 */
class BackgroundScope(parallelism: Int) {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(parallelism))
}
