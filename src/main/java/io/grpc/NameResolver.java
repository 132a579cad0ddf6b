package io.grpc;

/**
 * The network-type comparator that RewardAdRepo.initialize takes (the app's own type, under the
 * name a shrinker gave it). The app hands in none, and the pools keep their eCPM order.
 */
public abstract class NameResolver {
}
