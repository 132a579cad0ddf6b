/*
 * Races a set of suspend blocks and returns the result of one that completes, or null if none does
 * within the overall time limit. Blocks are registered as parallel or sequence workers before
 * waitOne is called. Parallel workers all start at once, while sequence workers start in batches
 * of parallelCount, each under a per-worker timeout. Every worker records its progress in its own
 * status and result fields, which waitOne polls from the calling coroutine and, for sequence
 * workers, also from the batching coroutine. Once a finished worker is seen or the time limit
 * passes, the shared IO scope is cancelled, stopping any workers still running.
 */
package com.talrenia.vpnlib.utils

import com.orhanobut.logger.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class MultiWorker<WorkerResultType> {
    private val TAG = "MultiWorker @${this}"

    /**
     * Workers started together at the beginning of waitOne, with no per-worker timeout.
     */
    private val workerList = arrayListOf<Worker>()
    /**
     * Workers started in list order, parallelCount at a time; waitOne copies this list into a
     * queue but scans this list itself for finished entries.
     */
    private val sequenceWorkerList = arrayListOf<Worker>()

    fun addParallelWorker(id: String, workerBlock: suspend CoroutineScope.() -> Any?) {
        Logger.d("$TAG addParallelWorker id=${id}")
        val worker = Worker(id, workerBlock)
        workerList.add(worker)
    }

    fun addSequenceWorker(id: String, workerBlock: suspend CoroutineScope.() -> Any?) {
        Logger.d("$TAG addSequenceWorker id=${id}, seqsize=${sequenceWorkerList.size}")
        val worker = Worker(id, workerBlock)
        sequenceWorkerList.add(worker)
    }

    class Worker(
        val id: String,
        val workerBlock: suspend CoroutineScope.() -> Any?,
    ) {
        /**
         * Status reaches 3 only when the block returns normally; a block that throws, times out or
         * is cancelled stays at 2 and never counts as finished. A null return still counts as
         * finished, with a null result.
         */
        var status: Int = 1 //1=pending, 2=running, 3=finished
        var result: Any? = null

        suspend fun run(): Unit {
            // coroutineScope makes the block wait for any child coroutines it launches before
            // status becomes 3.
            return coroutineScope {
                status = 2
                result = workerBlock(this)
                status = 3
            }
        }
    }

    suspend fun waitOne(parallelCount: Int, workerTimeoutMs: Long, totalTimeoutMs: Long): WorkerResultType? {
        var ret: WorkerResultType? = null

        // Each call creates a fresh scope with every worker as its child, so the single cancel at
        // the end stops all of them that are still running.
        val cor = CoroutineScope(Dispatchers.IO)

        //run parallel workers
        workerList.forEach{
            cor.launch {
                try {
                    Logger.d("$TAG ParallelWorker id=${it.id} running ")
                    // A parallel worker runs until it returns, throws or the scope is cancelled.
                    it.run()
                    Logger.d("$TAG ParallelWorker id=${it.id} finished")
                } catch (e: CancellationException) {
                    Logger.d("$TAG ParallelWorker id=${it.id} cancel")
                } catch (e: Throwable) {
                    Logger.e(e, "$TAG ParallelWorker id=${it.id} exp ")
                }
            }
        }

        //run serial workers
        cor.launch {
            try {

                Logger.d("$TAG start sequence")
                val pendingList = arrayListOf<Worker>()
                pendingList.addAll(sequenceWorkerList)

                var index = 0
                while (pendingList.isNotEmpty()) {

                    val parallelList = arrayListOf<Deferred<Unit>>()
                    // Takes up to parallelCount workers from the front of the queue. For example,
                    // 5 workers with parallelCount 2 form batches with indexes 0-1, 2-3 and 4;
                    // index still advances on empty slots.
                    for (i in 1..parallelCount) {
                        if (pendingList.isNotEmpty()) {
                            val seqWorker = pendingList.removeAt(0)
                            Logger.d("$TAG sequenceWorker index=${index} id=${seqWorker.id} pending to run")
                            val localIndex = index
                            val defer = cor.async {
                                try {
                                    Logger.d("$TAG sequenceWorker index=${localIndex} id=${seqWorker.id} running")
                                    // withTimeout throws TimeoutCancellationException, a
                                    // CancellationException subtype, so a timed-out worker is
                                    // logged as cancelled and keeps status 2.
                                    withTimeout(workerTimeoutMs) { seqWorker.run() }
                                    Logger.d("$TAG sequenceWorker index=${localIndex} id=${seqWorker.id} finished")
                                } catch (e: CancellationException) {
                                    Logger.d("$TAG sequenceWorker id=${seqWorker.id} cancel")
                                } catch (e: Throwable) {
                                    Logger.e(e, "$TAG sequenceWorker index=${localIndex} id=${seqWorker.id} exp ")
                                }
                            }
                            parallelList.add(defer)
                        }
                        index++
                    }

                    // The next batch starts only after every worker in this one has ended, whether
                    // by finishing, failing or timing out.
                    for (deferred in parallelList) {
                        deferred.await()
                    }

                    var stoped = false
                    // All sequence workers are scanned, not just this batch. If several have
                    // finished, the last one in list order supplies ret; if none has, the loop
                    // moves on to the next batch.
                    sequenceWorkerList.forEach {
                        if (it.status == 3) {
                            ret = it.result as WorkerResultType?
                            stoped = true
                        }
                    }
                    if (stoped) {
                        break
                    }
                }
            } catch (e: Throwable) {

            }
        }

        //check finished
        val curTime = System.currentTimeMillis()
        try {
            // Both this timeout and the wall-clock check below end polling after totalTimeoutMs,
            // with a check every 100 ms.
            withTimeoutOrNull(totalTimeoutMs) {
                while (true) {

                    if (curTime + totalTimeoutMs <= System.currentTimeMillis()) {
                        break
                    }

                    var finished = false

                    //has 1 parallelWorker finished, break
                    workerList.forEach {
                        if (it.status == 3) {
                            //finished, cancel all
                            ret = it.result as WorkerResultType?
                            finished = true
                        }
                    }

                    if (!finished) {
                        //has 1 seqWorker finished, break
                        sequenceWorkerList.forEach {
                            if (it.status == 3) {
                                //finished, cancel all
                                ret = it.result as WorkerResultType?
                                finished = true
                            }
                        }

                        if (!finished) {
                            delay(100)
                            continue
                        }
                    }
                    break
                }
            }
        } catch (e: CancellationException) {
            // A cancelled caller stops the workers too, as the end of the wait does below.
            cor.cancel()
            throw e
        }

        try {
            // Reached once a result is found or time runs out; ret stays null when no worker
            // finished in time.
            cor.cancel()
        }catch (e:Throwable){

        }

        return ret
    }
}
