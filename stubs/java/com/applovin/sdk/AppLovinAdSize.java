/* Stand-in for the AppLovin SDK and its MAX mediation: an ad size. */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
