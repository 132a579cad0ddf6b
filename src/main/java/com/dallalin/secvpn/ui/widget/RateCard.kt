/*
 * Card holding a rate button and upload and download totals with their unit labels. Callers fill
 * the public text views directly and register a click handler for the button.
 */
package com.dallalin.secvpn.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dallalin.secvpn.R
import com.google.android.material.button.MaterialButton

class RateCard : RelativeLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // The content has to be inflated before the child views below are looked up
    init {
        inflate(context, R.layout.layout_rate_card, this)
    }

    var rate_btn: MaterialButton = findViewById(R.id.rate_btn)
    var upload_total: TextView = findViewById(R.id.upload_total)
    var upload_total_uint: TextView = findViewById(R.id.upload_total_unit)
    var download_total: TextView = findViewById(R.id.download_total)
    var download_total_uint: TextView = findViewById(R.id.download_total_unit)
    var title: TextView = findViewById(R.id.title)

    /**
     * Each call replaces the previous button listener. The lambda receives rate_btn, which is also
     * the clicked view, since the listener sits on that button.
     */
    fun setRateBtnClickListener(onClickListener: (View) -> Unit) {
        rate_btn.setOnClickListener {
            handleRateClick(onClickListener, this, it)
        }
    }

    companion object {
        private fun handleRateClick(listener: (View) -> Unit, card: RateCard, it: View) {
            listener.invoke(card.rate_btn)
        }
    }
}
