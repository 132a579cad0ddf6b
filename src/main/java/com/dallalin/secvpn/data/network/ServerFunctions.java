package com.dallalin.secvpn.data.network;

public interface ServerFunctions {
}
