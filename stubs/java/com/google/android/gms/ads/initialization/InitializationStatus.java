/* Stand-in for the Google Mobile Ads SDK (AdMob): the init result. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
