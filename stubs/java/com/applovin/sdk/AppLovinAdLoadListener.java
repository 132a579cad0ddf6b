/* Stand-in for the AppLovin SDK and its MAX mediation: the load listener. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
