/* Stand-in for the AppLovin SDK and its MAX mediation: the video playback listener. */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
