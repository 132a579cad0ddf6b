/* Stand-in for the Google Mobile Ads SDK (AdMob): a reward. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
