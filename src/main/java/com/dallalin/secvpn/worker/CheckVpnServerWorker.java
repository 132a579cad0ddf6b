/*
 * A coroutine-based WorkManager worker that ends each run as successful straight away, without
 * doing any work.
 */
package com.dallalin.secvpn.worker;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckVpnServerWorker extends CoroutineWorker {
    public CheckVpnServerWorker(@NotNull Context appContext, @NotNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    @Nullable
    public Object doWork(@NotNull Continuation<? super Result> continuation) {
        // Returning the Result directly, rather than suspending through the continuation,
        // completes the call immediately.
        return Result.success();
    }
}
