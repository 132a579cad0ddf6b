package com.google.ads.mediation.vungle.rtb;

import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.talrenia.adslib.adapter.vungle.VungleRewardedAdAdapter;
import com.talrenia.adslib.aal.ALBaseAdListener;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

/**
 * The Vungle load callback of the ad library (its own code, under the name a shrinker gave it).
 * Id 1 serves AdmobInterstitialAdAdapter (its Vungle variant), id 2 VungleRewardedAdAdapter.
 */
public final class VungleRtbInterstitialAd$2 implements LoadAdCallback {
    public final int $r8$classId;
    public final Object this$0;

    public VungleRtbInterstitialAd$2(Object obj, int i) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    private ALBaseAdListener listener() {
        return this.$r8$classId == 1 ? ((AdmobInterstitialAdAdapter) this.this$0).alAdListener
                : ((VungleRewardedAdAdapter) this.this$0).alAdListener;
    }

    @Override
    public final void onAdLoad(String placementId) {
        listener().onAdFetchSucceeded();
    }

    @Override
    public final void onError(String placementId, VungleException exception) {
        listener().onAdFetchFailed(exception.getExceptionCode());
    }
}
