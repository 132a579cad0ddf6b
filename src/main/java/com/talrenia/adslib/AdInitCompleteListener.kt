/*
 * Receives the Google Mobile Ads initialization status and does nothing with it, so the status is
 * never read.
 */
package com.talrenia.adslib

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdInitCompleteListener: OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
    }
}
