package io.grpc.internal;

/**
 * The fetch callback that the ad pools hand to an adapter's fetchAd (the app's own code, under the
 * name a shrinker gave it). Id 0 is the ad pools' one; the adapters report through their own
 * listeners, so it carries nothing more.
 */
public final class GrpcUtil$5 {
    public final int $r8$classId;

    public GrpcUtil$5(int classId) {
        this.$r8$classId = classId;
    }
}
