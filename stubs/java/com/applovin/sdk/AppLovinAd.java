/* Stand-in for the AppLovin SDK and its MAX mediation: a loaded ad. */
package com.applovin.sdk;

public class AppLovinAd {
}
