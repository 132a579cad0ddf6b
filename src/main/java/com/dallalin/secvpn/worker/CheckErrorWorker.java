/*
 * A WorkManager worker that blocks its background thread for a random pause, then ends the work as
 * failed, so every run is recorded as unsuccessful.
 */
package com.dallalin.secvpn.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

public final class CheckErrorWorker extends Worker {
    public CheckErrorWorker(@NotNull Context appContext, @NotNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    // Waits a random 4-6 seconds, then always reports failure.
    @Override
    @NotNull
    public Result doWork() {
        try {
            // The upper bound is exclusive, so the pause is 4000 to 5999 ms.
            Thread.sleep(Random.Default.nextLong(4000, 6000));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared; the method still goes on to
            // report failure.
            Thread.currentThread().interrupt();
        }
        return Result.failure();
    }
}
