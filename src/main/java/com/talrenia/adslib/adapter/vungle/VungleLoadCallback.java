/*
 * Sends Vungle load results to the fetch listener of the adapter that owns the callback.
 * listener() chooses that adapter by kind on each callback.
 */
package com.talrenia.adslib.adapter.vungle;

import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.talrenia.adslib.aal.ALBaseAdListener;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

/**
 * The Vungle load callback. Kind 1 serves AdmobInterstitialAdAdapter (its Vungle variant), kind 2
 * VungleRewardedAdAdapter.
 */
public final class VungleLoadCallback implements LoadAdCallback {
    public final int kind;
    public final Object owner;

    public VungleLoadCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Any kind other than 1 is cast to VungleRewardedAdAdapter, so owner must match kind or the
     * cast throws ClassCastException.
     */
    private ALBaseAdListener listener() {
        return this.kind == 1 ? ((AdmobInterstitialAdAdapter) this.owner).alAdListener
                : ((VungleRewardedAdAdapter) this.owner).alAdListener;
    }

    @Override
    public final void onAdLoad(String placementId) {
        listener().onAdFetchSucceeded();
    }

    @Override
    public final void onError(String placementId, VungleException exception) {
        // The exception's own code becomes the failure code, and placementId is not used.
        listener().onAdFetchFailed(exception.getExceptionCode());
    }
}
