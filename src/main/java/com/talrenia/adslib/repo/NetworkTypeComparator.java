package com.talrenia.adslib.repo;

/**
 * The network-type comparator that RewardAdRepo.initialize takes. The app hands in none, and the
 * pools keep their eCPM order.
 */
public abstract class NetworkTypeComparator {
}
