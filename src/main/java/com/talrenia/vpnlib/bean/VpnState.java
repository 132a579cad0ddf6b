package com.talrenia.vpnlib.bean;

/**
 * The states of a VPN session, in the order a session passes them:
 * NotConnect, FetchingServer, Connecting, Connected, Stopping, Stopped, or Error.
 */
public enum VpnState {
    NotConnect,
    FetchingServer,
    Connecting,
    Connected,
    Stopping,
    Stopped,
    Error
}
