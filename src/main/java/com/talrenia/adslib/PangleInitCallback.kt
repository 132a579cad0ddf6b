/*
 * Adapts the Pangle init callback to a function. On failure it logs the error code and passes
 * false; on success it passes true.
 */
package com.talrenia.adslib

import android.util.Log
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PangleInitCallback(val onInit: Function1<Any?, Any?>) : PAGSdk.PAGInitCallback {
    override fun fail(code: Int, msg: String) {
        Log.i("PangleAds", "pangle init fail: ${code}")
        onInit.invoke(false)
    }

    override fun success() {
        Log.i("PangleAds", "pangle init success: ")
        onInit.invoke(true)
    }

}
