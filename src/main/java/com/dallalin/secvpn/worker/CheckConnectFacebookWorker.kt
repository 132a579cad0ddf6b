package com.dallalin.secvpn.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.net.URL
import kotlinx.coroutines.withTimeoutOrNull

class CheckConnectFacebookWorker(
    appContext: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Stays failure unless the fetch finishes without throwing. The page body is discarded;
        // only reachability counts.
        var result = Result.failure()
        // If the 4000 ms limit runs out, the block yields null and the failure default is
        // returned.
        withTimeoutOrNull(4000L) {
            result = try {
                URL("https://www.facebook.com/").readText()
                Result.success()
            } catch (e: Throwable) {
                Result.failure()
            }
        }

        return result
    }
}
