/*
 * Bridges adapter callbacks back to the ad object that owns them. Each callback casts owner
 * according to ownerKind, writes a new adStatus code into it, logs the ad, then forwards the same
 * call to the ad's own alAdListener if one is set. The status is written before forwarding, so a
 * downstream listener that reads the ad, or its toString, already sees the new code. For
 * interstitial owners, the close callback also runs the ad's onAdClose function after forwarding.
 */
package com.talrenia.adslib.aal;

import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.orhanobut.logger.Logger;

import kotlin.jvm.functions.Function0;

// ownerKind: 0 = ALNativeAd, 1 = ALInterstitialAd, other = ALRewardAd
public final class ALAdListener extends ALBaseAdListener {
    /**
     * Picks which concrete type owner is cast to in every callback; a value that does not match
     * owner's real class makes each callback throw ClassCastException.
     */
    public final int ownerKind;
    /**
     * The ad whose adStatus is rewritten and whose alAdListener receives the forwarded calls;
     * ALNativeAd and ALInterstitialAd pass themselves here from their constructors.
     */
    public final ALBaseAd owner;

    public ALAdListener(ALBaseAd owner, int ownerKind) {
        super();
        this.ownerKind = ownerKind;
        this.owner = owner;
    }

    /**
     * A successful fetch writes 3 into the owner's adStatus in every branch before the call is
     * relayed.
     */
    @Override
    public final void onAdFetchSucceeded() {
        // Any ownerKind other than 0 or 1 falls to the reward branch, so for example 2 or -1 both
        // cast owner to ALRewardAd.
        switch (ownerKind) {
            case 0: {
                ALNativeAd ad = (ALNativeAd) owner;
                // Set before logging, so the logged toString already shows the new status name.
                ad.adStatus = 3;
                Logger.d("ALNativeAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                // The downstream listener is optional; with none set, the callback only updates
                // the status and logs.
                if (alAdListener != null) {
                    alAdListener.onAdFetchSucceeded();
                }
                return;
            }
            case 1: {
                ALInterstitialAd ad = (ALInterstitialAd) owner;
                ad.adStatus = 3;
                Logger.d("ALInterstitialAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdFetchSucceeded();
                }
                return;
            }
            default: {
                ALRewardAd ad = (ALRewardAd) owner;
                ad.adStatus = 3;
                Logger.d("ALRewardAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdFetchSucceeded();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdFetchFailed(Integer error) {
        // Every branch writes 5 and passes the error through unchanged; as a boxed Integer it may
        // be null, and the log then prints "null".
        switch (ownerKind) {
            case 0: {
                ALNativeAd ad = (ALNativeAd) owner;
                ad.adStatus = 5;
                Logger.d("ALNativeAd ALAdListener " + ad + "  error=" + error);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdFetchFailed(error);
                }
                return;
            }
            case 1: {
                ALInterstitialAd ad = (ALInterstitialAd) owner;
                ad.adStatus = 5;
                Logger.d("ALInterstitialAd ALAdListener " + ad + " error=" + error);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdFetchFailed(error);
                }
                return;
            }
            default: {
                ALRewardAd ad = (ALRewardAd) owner;
                ad.adStatus = 5;
                Logger.d("ALRewardAd ALAdListener " + ad + "  error=" + error);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdFetchFailed(error);
                }
                return;
            }
        }
    }

    @Override
    public final void onAdShowed() {
        switch (ownerKind) {
            case 0: {
                ALNativeAd ad = (ALNativeAd) owner;
                ad.adStatus = 6;
                Logger.d("ALNativeAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdShowed();
                }
                return;
            }
            case 1: {
                ALInterstitialAd ad = (ALInterstitialAd) owner;
                ad.adStatus = 6;
                Logger.d("ALInterstitialAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdShowed();
                }
                return;
            }
            default: {
                ALRewardAd ad = (ALRewardAd) owner;
                ad.adStatus = 6;
                Logger.d("ALRewardAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdShowed();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdClicked() {
        // A click overwrites whatever status was there with 7, so a later close still moves it to
        // 8.
        switch (ownerKind) {
            case 0: {
                ALNativeAd ad = (ALNativeAd) owner;
                ad.adStatus = 7;
                Logger.d("ALNativeAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdClicked();
                }
                return;
            }
            case 1: {
                ALInterstitialAd ad = (ALInterstitialAd) owner;
                ad.adStatus = 7;
                Logger.d("ALInterstitialAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdClicked();
                }
                return;
            }
            default: {
                ALRewardAd ad = (ALRewardAd) owner;
                ad.adStatus = 7;
                Logger.d("ALRewardAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdClicked();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdClosed() {
        // Every branch writes 8, but only the interstitial branch runs an extra close hook
        // afterwards.
        switch (ownerKind) {
            case 0: {
                ALNativeAd ad = (ALNativeAd) owner;
                ad.adStatus = 8;
                Logger.d("ALNativeAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdClosed();
                }
                return;
            }
            case 1: {
                ALInterstitialAd ad = (ALInterstitialAd) owner;
                ad.adStatus = 8;
                Logger.d("ALInterstitialAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdClosed();
                }

                // onAdClose runs after the downstream listener, so that listener observes status 8
                // first; any Throwable from the hook is swallowed so it does not escape this
                // callback.
                try {
                    Function0 onAdClose = ad.onAdClose;
                    if (onAdClose != null) {
                        onAdClose.invoke();
                    }
                } catch (Throwable e) {
                    // 关闭回调的异常被忽略
                }
                return;
            }
            default: {
                ALRewardAd ad = (ALRewardAd) owner;
                ad.adStatus = 8;
                Logger.d("ALRewardAd ALAdListener " + ad);
                ALBaseAdListener alAdListener = ad.alAdListener;
                if (alAdListener != null) {
                    alAdListener.onAdClosed();
                }
                return;
            }
        }
    }
}
