/*
 * Custom FrameLayout that, while attached to a window, polls AdRepository every two seconds and
 * puts an embedded or native ad inside itself. The layout attributes, read once at construction,
 * fix the ad size, the source and the scene name. onAttachedToWindow starts a main-thread
 * coroutine, and onDetachedFromWindow cancels it. After an ad is placed, the loop waits 32 seconds
 * before polling again.
 */
package com.talrenia.adslib.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talrenia.adslib.AdRepository
import com.dallalin.secvpn.R
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmbeddedAdView(context: Context, attributes: AttributeSet):FrameLayout(context, attributes) {
    /**
     * Values 0, 1 and 2 map to Small, Medium and Large in onAttachedToWindow; any other value
     * keeps Small.
     */
    private val uiType: Int

    /**
     * Key passed to hasNativeAd and both show calls; the loop reads it on each pass, so a change
     * takes effect on the next poll.
     */
    var tag = ".*"
    /**
     * Defaults to 17 when the attribute is absent; only 17 (embedded) and 16 (native) place ads,
     * and any other value leaves the loop polling without showing anything.
     */
    private var uiSource = 1

    private var scene = "unknown"

    /**
     * Every loop branch requires this flag; it is true from inflation or attach until detach.
     */
    private var running = false

    init {
        // The inflated layout is the placeholder content that removeAllViews clears when an ad is
        // placed.
        LayoutInflater.from(context).inflate(R.layout.ads_logo, this)
        val a = context.obtainStyledAttributes(attributes, R.styleable.EmbeddedAdView)
        uiType = a.getInteger(R.styleable.EmbeddedAdView_EmbeddedAdViewUI, 0)
        uiSource = a.getInteger(R.styleable.EmbeddedAdView_EmbeddedAdViewSource, 17)
        a.getString(R.styleable.EmbeddedAdView_scene)?.let {
            scene = it
        }
        a.recycle()
    }

    /**
     * onAttachedToWindow assigns this and onDetachedFromWindow reads it, so a detach must follow
     * an attach.
     */
    private lateinit var job: Job
    override fun onAttachedToWindow() {
        running = true
        Logger.d("EmbeddedAdView onAttachedToWindow")
        var nativeAdUIType = ALNativeAdUIType.Small
        when(uiType) {
            0 -> {
               nativeAdUIType = ALNativeAdUIType.Small
            }
            1 -> {
                nativeAdUIType = ALNativeAdUIType.Medium
            }
            2 -> {
                nativeAdUIType = ALNativeAdUIType.Large
            }
        }
        super.onAttachedToWindow()
        // Polls every 2s; after an ad is shown it waits 30s before the next attempt
        job = GlobalScope.launch(Dispatchers.Main) {
            try {
                while (true) {
                    if (running && visibility == View.VISIBLE && uiSource == 17) {
                        if (AdRepository.hasNativeAd(tag)) {
                            removeAllViews()
                            Logger.d("EmbeddedAdView ${scene} showEmbeddedAdInParent")
                            // The view's context may wrap the Activity (a dialog's themed context);
                            // with no Activity behind it, the catch below ends the loop for good.
                            AdRepository.showEmbeddedAdInParent(activity(), scene, tag, this@EmbeddedAdView, nativeAdUIType)
                            // 30000 ms here plus 2000 ms below gives 32 s, and continue then skips
                            // the native branch and the trailing delay.
                            delay(1000 * 30)
                            delay(2000)
                            continue
                        }
                    }
                    if (running && visibility == View.VISIBLE && uiSource == 16) {
                        if (AdRepository.hasNativeAd(tag)) {
                            removeAllViews()
                            Logger.d("EmbeddedAdView ${scene} showNativeAdInParent")
                            AdRepository.showNativeAdInParent(activity(), scene, tag, this@EmbeddedAdView, nativeAdUIType)
                            // It then falls through to the 2 s delay, so the native path also
                            // pauses 32 s in total.
                            delay(1000 * 30)
                        }
                    }
                    delay(2000)
                }
            } catch (e: Throwable) {
                return@launch
            }
        }
    }

    /** The Activity behind the view's context; throws when there is none. */
    private fun activity(): Activity =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.first { it is Activity } as Activity

    override fun onDetachedFromWindow() {
        Logger.d("EmbeddedAdView onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Cancelling before clearing running stops the coroutine at its next suspension point.
        if (job.isActive) {
            job.cancel()
        }
        running = false
    }

    override fun onFinishInflate() {
        Logger.d("EmbeddedAdView onFinishInflate")
        super.onFinishInflate()
        running = true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        Logger.d("EmbeddedAdView onVisibilityChanged $visibility")
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        Logger.d("EmbeddedAdView onWindowVisibilityChanged $visibility")
        super.onWindowVisibilityChanged(visibility)
    }
}
