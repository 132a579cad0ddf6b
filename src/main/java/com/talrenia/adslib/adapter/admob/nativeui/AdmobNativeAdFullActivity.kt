package com.talrenia.adslib.adapter.admob.nativeui

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dallalin.secvpn.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.orhanobut.logger.Logger

/**
 * Full-screen activity that shows the ad held in the companion's nativeAd. It must be set before
 * this activity starts, or onCreate leaves the layout unpopulated.
 */
class AdmobNativeAdFullActivity : AppCompatActivity() {
    private lateinit var native_ad_view: NativeAdView
    private lateinit var ad_close: TextView

    /**
     * Populates a [NativeAdView] object with data from a given
     * [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        // Set other ad assets.

        adView.mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)

        // Each asset view is registered on the NativeAdView so the SDK can map the ad's assets to
        // them.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // The headline and media content are guaranteed to be in every NativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the row's space, so the layout doesn't shift when an asset is
            // absent.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            // GONE, unlike the other assets, collapses the icon's space entirely.
            adView.iconView.visibility = View.GONE
        } else {
            // The icon drawable is loaded through Glide so it can be circle-cropped.
            Glide.with(this)
                .load(nativeAd.icon.drawable)
                .transform(MultiTransformation(CircleCrop()))
                .into(adView.iconView as ImageView)

            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // The close handler is set only here, so it exists only when an ad was populated.
        ad_close.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_admob_native_full)
        native_ad_view = findViewById(R.id.native_ad_view)
        ad_close = findViewById(R.id.ad_close)

        // With no stored ad, nothing is populated and the close button has no handler.
        nativeAd?.let {
            Logger.d("AdmobNativeAdFullActivity showing ad")
            populateUnifiedNativeAdView(
                it,native_ad_view)}
    }

    companion object {
        /**
         * Static slot that hands the ad from the caller to onCreate. It is shared by every
         * instance of this activity.
         */
        var nativeAd: NativeAd? = null
    }
}
