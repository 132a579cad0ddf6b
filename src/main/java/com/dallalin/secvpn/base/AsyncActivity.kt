/*
 * Turns startActivityForResult into a suspend call. launchIntent stores a CompletableDeferred
 * under a fresh request code, and onActivityResult completes that deferred and removes it. An
 * intent that no activity resolves completes with null at once.
 */
package com.dallalin.secvpn.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import k.h.a.b.a as IntentResult
import kotlinx.coroutines.CompletableDeferred

abstract class AsyncActivity : AppCompatActivity() {
    var currentCode = 0
    var resultByCode = mutableMapOf<Int, CompletableDeferred<IntentResult?>>()

    suspend fun launchIntent(intent: Intent): IntentResult? {
        val deferred = CompletableDeferred<IntentResult?>(parent = null)
        if (intent.resolveActivity(packageManager) != null) {
            // Codes start at 0 and rise by one per launch, so each pending request gets its own
            // key.
            val code = currentCode++
            resultByCode[code] = deferred
            startActivityForResult(intent, code)
        } else {
            deferred.complete(null)
        }
        return deferred.await()
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes this class never issued fall through to the superclass.
        resultByCode[requestCode]?.let {
            val result = IntentResult(resultCode, data)
            it.complete(result)
            resultByCode.remove(requestCode)
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }
}
