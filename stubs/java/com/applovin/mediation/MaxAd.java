/* Stand-in for the AppLovin SDK and its MAX mediation: a MAX ad. */
package com.applovin.mediation;

public class MaxAd {
}
