package io.grpc;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.widget.EmbeddedAdView;

import io.grpc.internal.GrpcUtil$5;

/**
 * The ad library's native adapter base (its own code, under the name a shrinker gave it). A show
 * renders the loaded ad into an EmbeddedAdView.
 */
public abstract class ClientInterceptors {
    public ClientInterceptors(ALNativeAd alNativeAd, ALAdListener alAdListener) {
    }

    public abstract void fetchAd(Activity activity, GrpcUtil$5 callback);

    public abstract void show(Activity activity, EmbeddedAdView parentView, ALNativeAdUIType alNativeAdUIType);
}
