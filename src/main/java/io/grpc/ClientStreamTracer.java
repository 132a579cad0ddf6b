package io.grpc;

import android.app.Activity;

import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;

import io.grpc.internal.GrpcUtil$5;

/**
 * The ad library's rewarded adapter base (its own code, under the name a shrinker gave it). A show
 * hands the RewardAdListener of that show, which hears the reward and the close.
 */
public abstract class ClientStreamTracer {
    public ClientStreamTracer(ALRewardAd alRewardAd, ALAdListener alAdListener) {
    }

    public abstract void fetchAd(Activity activity, GrpcUtil$5 callback);

    public abstract boolean isAdInvalidated();

    public abstract void show(Activity activity, RewardAdListener rewardAdListener);
}
