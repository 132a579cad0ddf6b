/*
 * Logs each Vungle SDK initialization event and reports the outcome to the onInit function,
 * passing TRUE on success and FALSE on error; an auto-cached ad is only logged.
 */
package com.talrenia.adslib.adapter.vungle;

import com.talrenia.adslib.AdRepositoryLambda;
import com.orhanobut.logger.Logger;
import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

import kotlin.jvm.functions.Function1;

public final class VungleInitCallback implements InitCallback {
    public final Function1 onInit = AdRepositoryLambda.instance5;

    @Override // com.vungle.warren.InitCallback
    public final void onAutoCacheAdAvailable(String str) {
        Logger.d("VungleAds onAutoCacheAdAvailable: " + str);
    }

    @Override // com.vungle.warren.InitCallback
    public final void onError(VungleException vungleException) {
        Logger.d("VungleAds init onError: " + vungleException);
        // A failed initialization still invokes onInit, so its receiver hears a result either way.
        this.onInit.invoke(Boolean.FALSE);
    }

    @Override // com.vungle.warren.InitCallback
    public final void onSuccess() {
        Logger.d("VungleAds init success: ");
        this.onInit.invoke(Boolean.TRUE);
    }
}
