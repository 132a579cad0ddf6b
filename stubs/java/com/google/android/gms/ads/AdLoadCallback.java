/* Stand-in for the Google Mobile Ads SDK (AdMob): the load callback of full-screen ads. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Reports the load later on the main thread, as the SDK does; an empty unit id fails. */
    public static <T> void report(String adUnitId, AdLoadCallback<T> callback, T ad) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
