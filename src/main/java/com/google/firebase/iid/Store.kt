package com.google.firebase.iid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's coroutine scope for background work: at most [parallelism] coroutines run at once,
 * and one failing child does not cancel the others.
 */
class Store(parallelism: Int) {
    val store: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(parallelism))
}
