/*
 * Checks whether the Google home page can be downloaded within about four seconds and reports
 * success or failure to WorkManager. Errors and timeouts both report failure.
 */
package com.dallalin.secvpn.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.net.URL
import kotlinx.coroutines.withTimeoutOrNull

class CheckConnectGoogleWorker(
    appContext: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // If withTimeoutOrNull cancels first, this initial failure is what gets returned.
        var result = Result.failure()
        withTimeoutOrNull(4000L) {
            result = try {
                // The read blocks outside the coroutine's timeout, so the connection has its own.
                URL("https://www.google.com/").openConnection().apply { connectTimeout = 4000; readTimeout = 4000 }
                    .getInputStream().use { it.readBytes() }
                // Reached only after every byte has been read; the bytes themselves are discarded.
                Result.success()
            } catch (e: Throwable) {
                Result.failure()
            }
        }

        return result
    }
}
