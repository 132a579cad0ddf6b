package com.talrenia.adslib.aal;

/**
 * Base of the ad listeners: ALAdListener on the adapter side and the pools' listener behind it.
 */
public abstract class ALBaseAdListener {
    public void onAdStartToLoad() {
    }

    public abstract void onAdFetchSucceeded();

    public abstract void onAdFetchFailed(Integer error);

    public abstract void onAdShowed();

    public abstract void onAdClicked();

    public abstract void onAdClosed();
}
