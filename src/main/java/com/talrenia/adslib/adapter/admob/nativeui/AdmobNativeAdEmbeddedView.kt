/*
 * Builds a Google Mobile Ads native ad view inside a FrameLayout as soon as the object is
 * constructed. The init block calls inflate. It picks a layout from the requested UI type and, for
 * Small ads with images, from the real screen height in dp. It records the chosen template name,
 * fills the headline, body, media and icon views from the NativeAd, registers them on the
 * NativeAdView and binds the ad last. The template name can be read through currentTemplateName
 * after construction.
 */
package com.talrenia.adslib.adapter.admob.nativeui

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dallalin.secvpn.R

class AdmobNativeAdEmbeddedView(
    context: Context,
    val nativeAd: NativeAd,
    val alNativeAdUIType: ALNativeAdUIType
) : FrameLayout(context) {

    /**
     * Written only inside inflate. It holds a template name for Small and Large types once the
     * constructor returns, and stays empty for any other type.
     */
    private var tplName: String = ""

    val currentTemplateName: String
        get() = tplName

    init {
        inflate(context)
    }

    private fun inflate(context: Context) {
        var layoutId = 0

        if (alNativeAdUIType == ALNativeAdUIType.Small) {

            // Dividing pixel height by density gives dp. A 1920 px screen at density 3.0 gives 640
            // dp, which reaches 540 and picks small_h. A 1280 px screen at density 2.625 gives
            // about 488 dp and picks small_icon.
            val density: Float = context.resources.displayMetrics.density
            val images: MutableList<NativeAd.Image> = nativeAd.images
            var height = 0
            if (images.isNotEmpty()) {
                height = getDPHeight(context)
            }

            if (images.isNotEmpty()) {

                // If getDPHeight returns 0, this compares 0 dp against 540, so small_icon is
                // chosen.
                if ((height / density) >= 540) {
                    tplName = "small_h"
                    layoutId = R.layout.admob_small_h
                } else {
                    tplName = "small_icon"
                    layoutId = R.layout.admob_small_icon
                }

            } else {
                tplName = "small_icon"
                layoutId = R.layout.admob_small_icon
            }

        } else if (alNativeAdUIType == ALNativeAdUIType.Large) {
            tplName = "large"
            layoutId = R.layout.admob_large
        }

        View.inflate(context, layoutId, this)

        val adView = findViewById<NativeAdView>(R.id.native_ad_view)

        val headline = findViewById<TextView>(R.id.ad_headline)
        val ctaButton = findViewById<AppCompatButton>(R.id.ad_call_to_action)
        val mediaView = findViewById<MediaView>(R.id.ad_media)
        val iconImageView = findViewById<ImageView>(R.id.ad_icon)
        val secondaryText = findViewById<TextView>(R.id.ad_body)

        val storeName = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headlineText = nativeAd.headline
        val bodyText = nativeAd.body
        val ctaText = nativeAd.callToAction
        val ratingFloat = nativeAd.starRating
        val iconDrawable = nativeAd.icon

        // Asset views are registered on the NativeAdView before setNativeAd runs, because the SDK
        // ties clicks and impressions to these views.
        adView.callToActionView = ctaButton
        adView.headlineView = headline
        adView.mediaView = mediaView
        adView.iconView = iconImageView
        adView.bodyView = secondaryText

        headline.text = headlineText

        // Hide the body view when the ad has no body text
        if (bodyText != null) {
            secondaryText.text = bodyText
        } else {
            // INVISIBLE rather than GONE keeps the body's space, so the rest of the template does
            // not shift.
            secondaryText.visibility = View.INVISIBLE
        }

        //populating media view
        mediaView.visibility = View.VISIBLE
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            mediaView.mediaContent = mediaContent
        }

        // FIT_CENTER scales image media to fit the view without cropping.
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)


        if (iconDrawable != null) {
            iconImageView.visibility = View.VISIBLE

            // The icon drawable is already in memory, so disk caching is turned off, and
            // CenterCrop fills the icon view.
            Glide.with(this)
                .load(nativeAd.icon?.drawable)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .transform(MultiTransformation(CenterCrop()))
                .into(adView.iconView as ImageView)

        } else {
            iconImageView.visibility = View.INVISIBLE
        }

        // Called last, after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd)
    }

    // Real screen height in pixels, or 0 when it can't be determined
    private fun getDPHeight(context: Context?): Int {
        var height = 0
        if (context != null) {
            // An Activity's own window manager is used when available, and other contexts fall
            // back to the system window service.
            val windowManager: WindowManager = if (context is Activity) {
                context.windowManager
            } else {
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            val display: Display? = windowManager.defaultDisplay
            if (display != null) {
                val displayMetrics = DisplayMetrics()
                // getRealMetrics reports the full display including system bars, so this height
                // can be larger than the app window.
                display.getRealMetrics(displayMetrics)
                height = displayMetrics.heightPixels
            }
        }
        return height
    }
}
