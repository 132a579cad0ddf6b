/* Stand-in for the AppLovin SDK and its MAX mediation: the init result. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
