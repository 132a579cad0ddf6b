/*
 * Drives a Lottie animation through one of two progress ranges with a ValueAnimator, one for a
 * pending phase and one for a success phase. Starting either phase pauses, cancels and replaces
 * the single animator field, so only one phase runs at a time. Attaching to a window starts the
 * phase chosen by success, and detaching pauses and cancels the current animator. Any further
 * behaviour at phase changes and ends comes from the listener classes added to each animator.
 */
package com.dallalin.secvpn.ui.widget

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.log.core.Logger
import app.vpn.client.ui.anim.PendingEndListener
import app.vpn.client.ui.anim.PendingStateListener
import app.vpn.client.ui.anim.SuccessEndListener
import app.vpn.client.ui.anim.SuccessStateListener
import com.airbnb.lottie.LottieAnimationView
import com.dallalin.secvpn.R

class StatusInfoView : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Selects which phase onAttachedToWindow plays; code outside this class can only read it.
     */
    var success = false
        private set
    /**
     * Length in milliseconds of the last success phase, computed in playSuccessAnimation.
     */
    var duration = 0L
        private set

    // The content has to be inflated before the child views below are looked up
    init {
        inflate(context, R.layout.layout_status_info, this)
    }

    val lottieAnimationView: LottieAnimationView = findViewById(R.id.animation_view)
    val tvTextInfo: TextView = findViewById(R.id.text_info)
    /**
     * Starts as an empty animator, so the pause and cancel calls in the play and detach methods
     * have an object to act on before any phase has run.
     */
    var animator: ValueAnimator = ValueAnimator.ofFloat()

    fun playPendingAnimation() {
        animator.apply {
            pause()
            cancel()

            // The old animator is cancelled before the new one is built and stored, so its update
            // listener stops writing progress.
            animator = ValueAnimator.ofFloat(PENDING_START, PENDING_END).apply {
                this.duration = PENDING_DURATION
                addUpdateListener(object : AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        onPendingProgressUpdate(this@StatusInfoView, animation)
                    }
                })
                addListener(PendingStateListener(this@StatusInfoView))
                addListener(PendingEndListener(this@StatusInfoView))
            }
            animator.start()

        }
    }

    fun playSuccessAnimation() {
        // The success phase plays at the Lottie animation's own pace.
        duration = (lottieAnimationView.duration * (SUCCESS_END - SUCCESS_START)).toLong()
        animator.apply {
            pause()
            cancel()
            animator = ValueAnimator.ofFloat(SUCCESS_START, SUCCESS_END).apply {
                this.duration = this@StatusInfoView.duration
                addUpdateListener(object : AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        onSuccessProgressUpdate(this@StatusInfoView, animation)
                    }

                })
                addListener(SuccessStateListener(this@StatusInfoView))
                addListener(SuccessEndListener(this@StatusInfoView))
            }
            animator.start()
        }
    }


    override fun onAttachedToWindow() {
        Logger.log("StatusInfoView onAttachedToWindow")
        super.onAttachedToWindow()
        if (success) {
            playSuccessAnimation()
        } else {
            playPendingAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        Logger.log("StatusInfoView onDetachedFromWindow")
        super.onDetachedFromWindow()
        animator.apply {
            pause()
            cancel()
        }
    }

    companion object {
        // Progress ranges of each phase within the Lottie animation
        private val SUCCESS_START: Float = 0f / 814f
        private val SUCCESS_END: Float = 386f / 841f

        private val PENDING_START: Float = 400f / 814f
        private val PENDING_END: Float = 827f / 841f
        private val PENDING_DURATION: Long = 1000

        /**
         * animatedValue is the interpolated value between the phase's start and end, applied
         * directly as Lottie progress on its 0 to 1 scale.
         */
        private fun onSuccessProgressUpdate(view: StatusInfoView, animation: ValueAnimator) {
            view.lottieAnimationView.progress = animation.animatedValue as Float
        }

        private fun onPendingProgressUpdate(view: StatusInfoView, animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            view.lottieAnimationView.progress = value

        }

    }
}
