/*
 * Three permission states: not yet granted, granted, and denied.
 */
package com.dallalin.secvpn.ui.viewmodel;

public enum VpnPermissionState {
    NotGrant,
    Granted,
    Deny
}
