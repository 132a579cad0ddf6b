/*
 * Looks an action up on the current destination, then on the graph, before navigating, and logs
 * instead of navigating when it is missing.
 */
package com.dallalin.secvpn.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.orhanobut.logger.Logger

fun NavController.navigateSafe(@IdRes actionId: Int, bundle: Bundle? = null) {
    // Graph-level actions still resolve when the current destination lacks its own.
    val action = currentDestination?.getAction(actionId) ?: graph.getAction(actionId)
    val destinationId = action?.destinationId
    // Skip navigating when already at the action's destination
    if (action != null && currentDestination?.id != destinationId) {
        navigate(actionId, bundle)
    } else {
        Logger.e("navigateSafe not found resid $actionId")
    }
}
