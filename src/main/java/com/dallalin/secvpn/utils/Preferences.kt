package com.dallalin.secvpn.utils

import android.content.SharedPreferences

/** The app's "secvpn" preferences; AppInitializer opens them at start, null until then. */
var sharedPreferences: SharedPreferences? = null

fun sharedPreferences(): SharedPreferences? = sharedPreferences
