/*
 * WorkManager worker whose doWork only writes a debug log line and reports success; it reads no
 * input and produces no output data.
 */
package com.dallalin.secvpn.messaging

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MessagingWorker(appContext: Context, workerParams: WorkerParameters):
    Worker(appContext, workerParams) {

    companion object {
        private const val TAG = "MessagingWorker"
    }

    override fun doWork(): Result {
        Log.d(TAG, "Performing long running task in scheduled job")

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
