/*
 * Shows a feedback prompt with two buttons. Pressing either one swaps the title and description
 * text for that answer's wording, hides both buttons, and then forwards the click to the matching
 * public listener. Child views are looked up once in init, the click handlers are wired in
 * onFinishInflate, and the companion's static helpers do the view updates.
 */
package com.dallalin.secvpn.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dallalin.secvpn.R
import com.google.android.material.button.MaterialButton

class FeedbackView : FrameLayout {

    private lateinit var good_btn: MaterialButton
    private lateinit var bad_btn: MaterialButton
    private lateinit var title: TextView
    private lateinit var description: TextView

    /**
     * Optional callbacks that run after the view has switched to the good or bad result; when
     * null, a click only updates the view.
     */
    var onGoodClickListener: OnClickListener? = null
    var onBadClickListener: OnClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Inflate the content and look up the child views once
        inflate(context, R.layout.layout_feedback, this)
        good_btn = findViewById(R.id.good_btn)
        bad_btn = findViewById(R.id.bad_btn)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
    }

    /**
     * The framework calls this after inflation from layout XML, so a view built with the
     * one-argument constructor gets no button listeners. The four strings are read once here and
     * captured by the click lambdas.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val feedback_title_good = context.getText(R.string.feedback_title_good)
        val feedback_description_good = context.getText(R.string.feedback_description_good)
        val feedback_title_bad = context.getText(R.string.feedback_title_bad)
        val feedback_description_bad = context.getText(R.string.feedback_description_bad)

        val badClickListener = { view: View ->
            handleBadClick(this, feedback_title_bad, feedback_description_bad, view)
        }

        good_btn.setOnClickListener {
            handleGoodClick(this, feedback_title_good, feedback_description_good, it)
        }

        bad_btn.setOnClickListener(badClickListener)
    }

    companion object {
        private fun handleBadClick(
            view: FeedbackView,
            badTitle: CharSequence,
            badDesc: CharSequence,
            it: View
        ) {
            view.title.text = badTitle
            view.description.text = badDesc
            // Both buttons are hidden, so the prompt takes only one answer; the listener then
            // receives the clicked button.
            view.good_btn.visibility = GONE
            view.bad_btn.visibility = GONE
            view.onBadClickListener?.onClick(it)
        }

        private fun handleGoodClick(
            view: FeedbackView,
            goodTitle: CharSequence,
            goodDesc: CharSequence,
            it: View
        ) {
            view.title.text = goodTitle
            view.description.text = goodDesc
            view.good_btn.visibility = GONE
            view.bad_btn.visibility = GONE
            view.onGoodClickListener?.onClick(it)
        }
    }

}
