/*
 * Activity result contract that launches a caller-built intent unchanged and reduces the returned
 * result code to a VpnPermissionState, either Granted or Deny; the result intent itself is
 * ignored.
 */
package com.dallalin.secvpn.ui.activity;

import kotlin.jvm.internal.Intrinsics;

public final class RequestVpnPermissionActivityResultContact extends androidx.activity.result.contract.ActivityResultContract<android.content.Intent, com.dallalin.secvpn.ui.viewmodel.VpnPermissionState> {
    @Override // androidx.activity.result.contract.ActivityResultContract
    public android.content.Intent createIntent(android.content.Context context, android.content.Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override // androidx.activity.result.contract.ActivityResultContract
    public com.dallalin.secvpn.ui.viewmodel.VpnPermissionState parseResult(int resultCode, android.content.Intent intent) {
        // Any code but RESULT_OK, including a cancel, maps to Deny.
        return resultCode == android.app.Activity.RESULT_OK ? com.dallalin.secvpn.ui.viewmodel.VpnPermissionState.Granted : com.dallalin.secvpn.ui.viewmodel.VpnPermissionState.Deny;
    }
}
