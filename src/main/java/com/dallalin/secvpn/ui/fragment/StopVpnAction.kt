package com.dallalin.secvpn.ui.fragment

import com.dallalin.secvpn.core.AppCore

/**
 * Used by the disconnect button. Any error from stopVpn is ignored.
 */
object StopVpnAction: Function0<Unit> {
    override fun invoke() {
        try {
            AppCore.stopVpn()
        } catch (e: Throwable) {
        }
    }
}
