/* Stand-in for the AppLovin SDK and its MAX mediation: a MAX reward. */
package com.applovin.mediation;

public class MaxReward {
}
