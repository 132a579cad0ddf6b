/*
 * Declares a ConstraintLayout subclass that adds no behavior of its own.
 */
package com.dallalin.secvpn.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Only the (Context, AttributeSet) constructor exists, the one Android layout inflation calls.
 */
class HomeAdBannerContainer constructor(context: Context, attr: AttributeSet) :
    ConstraintLayout(context, attr)
