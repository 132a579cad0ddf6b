package com.talrenia.adslib.adapter;

/**
 * The fetch callback that the ad pools hand to an adapter's fetchAd. The adapters report through
 * their own listeners, so it carries nothing.
 */
public final class FetchCallback {
}
