/*
 * Transport kinds a connection can report, with NONE as the unset value.
 */
package com.talrenia.vpnlib.bean;

public enum SocketType{
	NONE,
	UDP,
	TCP,
	TLS,
	WS,
	WSS
}
