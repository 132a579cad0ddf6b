package com.talrenia.adslib.adapter.vungle;

import android.content.Context;

import com.vungle.warren.Vungle;

/**
 * Starts the Vungle SDK; VungleInitCallback reports the result.
 */
public final class VungleAds {
    public static final String APP_ID = "secvpn-vungle-app";

    public final void init(Context context) {
        Vungle.init(APP_ID, context.getApplicationContext(), new VungleInitCallback());
    }
}
