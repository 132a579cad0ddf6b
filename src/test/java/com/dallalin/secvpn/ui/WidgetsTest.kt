/*
 * Robolectric tests check GraduallyTextView inside a wrap-content FrameLayout that counts the
 * requestLayout calls reaching it. gradually() lays the parent out once, resets the counter, and
 * then forces a measure and layout of the view alone, as the next frame would do. The first test
 * expects that second pass to send no request to the parent. The second test sets a progress,
 * draws the view onto a Canvas that records the y of each drawText call, and expects both calls on
 * the same baseline.
 */
package com.dallalin.secvpn.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.dallalin.secvpn.ui.widget.GraduallyTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The text that reveals itself character by character, at the wrap-content width of a text view. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /** Layout requests that reach the parent. */
    private var requests = 0

    /** The view in a parent, after its first layout pass and the one of the next frame. */
    private fun gradually(): GraduallyTextView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The text comes in through an attribute set, the way it would from a layout file.
        val view = GraduallyTextView(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Connecting").build())
        val parent = object : FrameLayout(activity) {
            override fun requestLayout() {
                // A requestLayout from the child travels up to its parent, so this counts the
                // child's requests as well as the parent's own.
                requests++
                super.requestLayout()
            }
        }
        parent.addView(view, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        parent.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST))
        parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
        // The next frame lays the view out again.
        requests = 0
        // forceLayout keeps measure from being skipped as already done for the same specs, so the
        // second pass actually runs.
        view.forceLayout()
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST))
        view.layout(view.left, view.top, view.left + view.measuredWidth, view.top + view.measuredHeight)
        return view
    }

    @Test
    fun graduallyTextViewAsksForNoFurtherLayoutOnceItsTextIsTaken() {
        gradually()
        assertEquals(0, requests)
    }

    @Test
    fun graduallyTextViewDrawsRevealedAndFadingCharactersOnOneBaseline() {
        val view = gradually()
        // At one and a half single durations the test expects exactly two drawn characters, one
        // revealed and one fading, checked below by the count of 2.
        view.progress = view.singleDuration * 1.5f
        val baselines = mutableListOf<Float>()
        view.onDraw(object : Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            // Only this drawText overload is recorded, and y is the baseline each character is
            // drawn on.
            override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
                baselines.add(y)
            }
        })
        assertEquals(2, baselines.size)
        assertEquals(baselines[0], baselines[1])
    }
}
