/*
 * Routes AdColony interstitial callbacks to one of two adapters. Each method switches on kind and
 * casts owner to the rewarded adapter for 0, or to the interstitial adapter for any other value,
 * then forwards the event to that adapter's alAdListener. An adapter creates this listener in
 * fetchAd and hands it to AdColony.requestInterstitial. A fill then arrives in onRequestFilled,
 * which stores the AdColonyInterstitial in the adapter's ad field for later show and expiry
 * checks. On a rewarded close, the RewardAdListener stored by show is also called if it is set.
 */
package com.talrenia.adslib.adapter.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.talrenia.adslib.repo.RewardAdListener;
import com.orhanobut.logger.Logger;

/**
 * One AdColony listener class serves both adapters. The id picks which adapter owner is cast to
 * in every callback.
 */
public final class AdcolonyAdListener extends AdColonyInterstitialListener {
    // 0: rewarded adapter, otherwise interstitial adapter
    public final int kind;
    /**
     * Must be an AdcolonyRewardedAdAdapter when kind is 0 and an AdcolonyInterstitialAdAdapter
     * otherwise; a mismatch throws ClassCastException on the first callback.
     */
    public final Object owner;

    @Override
    public final void onClicked(AdColonyInterstitial adColonyInterstitial) {
        switch (kind) {
            case 0:
                ((AdcolonyRewardedAdAdapter) owner).alAdListener.onAdClicked();
                return;
            default:
                ((AdcolonyInterstitialAdAdapter) owner).alAdListener.onAdClicked();
                return;
        }
    }

    @Override
    public final void onClosed(AdColonyInterstitial adColonyInterstitial) {
        switch (kind) {
            case 0:
                AdcolonyRewardedAdAdapter adcolonyRewardedAdAdapter = (AdcolonyRewardedAdAdapter) owner;
                adcolonyRewardedAdAdapter.alAdListener.onAdClosed();
                // Only the rewarded adapter's show sets rewardAdListener, so a close that comes
                // before any show is reported to alAdListener alone.
                RewardAdListener rewardAdListener = adcolonyRewardedAdAdapter.rewardAdListener;
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardedAdClosed();
                    return;
                }
                return;
            default:
                ((AdcolonyInterstitialAdAdapter) owner).alAdListener.onAdClosed();
                return;
        }
    }

    @Override
    public final void onLeftApplication(AdColonyInterstitial adColonyInterstitial) {
        switch (this.kind) {
            // Kind 0 ignores leaving the application, while the interstitial kind reports it to
            // its listener as a close.
            case 0:
                return;
            default:
                ((AdcolonyInterstitialAdAdapter) this.owner).alAdListener.onAdClosed();
                return;
        }
    }

    @Override
    public final void onOpened(AdColonyInterstitial adColonyInterstitial) {
        switch (kind) {
            case 0:
                ((AdcolonyRewardedAdAdapter) owner).alAdListener.onAdShowed();
                return;
            default:
                ((AdcolonyInterstitialAdAdapter) owner).alAdListener.onAdShowed();
                return;
        }
    }

    @Override
    public final void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        switch (kind) {
            case 0:
                AdcolonyRewardedAdAdapter adcolonyRewardedAdAdapter = (AdcolonyRewardedAdAdapter) owner;
                adcolonyRewardedAdAdapter.alAdListener.onAdFetchSucceeded();
                Logger.d("AdcolonyRewardedAdAdapter onAdFetchSucceeded  " + adcolonyRewardedAdAdapter.alRewardAd);
                // The fill is stored only after onAdFetchSucceeded returns, so while that call
                // runs, ad still holds its previous value or null.
                adcolonyRewardedAdAdapter.ad = adColonyInterstitial;
                return;
            default:
                AdcolonyInterstitialAdAdapter adcolonyInterstitialAdAdapter =
                        (AdcolonyInterstitialAdAdapter) owner;
                adcolonyInterstitialAdAdapter.alAdListener.onAdFetchSucceeded();
                Logger.d("AdcolonyInterstitialAdAdapter onAdFetchSucceeded  " + adcolonyInterstitialAdAdapter.alInterstitialAd);
                adcolonyInterstitialAdAdapter.ad = adColonyInterstitial;
                return;
        }
    }

    @Override
    public final void onRequestNotFilled(AdColonyZone adColonyZone) {
        switch (kind) {
            case 0:
                AdcolonyRewardedAdAdapter adcolonyRewardedAdAdapter = (AdcolonyRewardedAdAdapter) owner;
                // This callback carries only the zone, so failure is reported with the fixed code
                // -1, and ad keeps any earlier fill.
                adcolonyRewardedAdAdapter.alAdListener.onAdFetchFailed(-1);
                Logger.d("AdcolonyRewardedAdAdapter onRequestNotFilled  " + adcolonyRewardedAdAdapter.alRewardAd);
                return;
            default:
                AdcolonyInterstitialAdAdapter adcolonyInterstitialAdAdapter =
                        (AdcolonyInterstitialAdAdapter) owner;
                adcolonyInterstitialAdAdapter.alAdListener.onAdFetchFailed(-1);
                Logger.d("AdcolonyInterstitialAdAdapter onRequestNotFilled  " + adcolonyInterstitialAdAdapter.alInterstitialAd);
                return;
        }
    }

    /**
     * kind selects the branch in every callback; see owner for the type each kind requires.
     */
    public AdcolonyAdListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
