/* Stand-in for the Google Mobile Ads SDK (AdMob): a native ad, with plain assets made from its unit id; it reports its impression and clicks through the loader's AdListener. */
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String adUnitId;
    final AdListener adListener;
    private final Image image = new Image() {
        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(0x1e, 0x88, 0xe5));
        }
    };

    /**
     * The real SDK's NativeAd cannot be built by the app and gets its assets from the ad server;
     * here the loader's AdListener is kept so NativeAdView can report the impression and clicks.
     */
    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored content of unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return image;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public MediaContent getMediaContent() {
        return new MediaContent(image.getDrawable());
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
