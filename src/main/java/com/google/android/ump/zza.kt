package com.google.android.ump

import android.view.View
import com.android.billingclient.api.zzab
import com.google.android.play.core.internal.zzcp
import com.google.common.base.Ascii
import com.google.common.base.Verify
import com.google.firebase.crashlytics.internal.common.`ExecutorUtils$2`
import com.google.firebase.inappmessaging.display.internal.FiamAnimator_Factory
import io.grpc.LoadBalancer
import io.grpc.internal.PickSubchannelArgsImpl
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.`CoroutineContext$plus$1`
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.ThreadLocalElement
import kotlinx.coroutines.internal.ThreadState

abstract class zza {
    abstract fun pickSubchannel(args: PickSubchannelArgsImpl): LoadBalancer.PickResult

    companion object {
        @JvmField
        val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")
        @JvmField
        val INSTANCE = FiamAnimator_Factory(1)
        @JvmField
        var zza_2: zzcp? = null
        @JvmField
        var packageName = ""
        @JvmField
        var uid = ""
        @JvmField
        var iid = ""

        @JvmStatic
        fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
            // This marker means the update step found no elements, so there is nothing to restore.
            if (oldState === NO_THREAD_ELEMENTS) return
            if (oldState is ThreadState) {
                // Restore the saved values in reverse order
                for (i in oldState.elements.indices.reversed()) {
                    val element = oldState.elements[i]!!
                    (element as ThreadLocalElement<Any?>).restoreThreadContext(oldState.values[i])
                }
                return
            }
            (context.fold(null, `CoroutineContext$plus$1`.`INSTANCE$7`) as ThreadContextElement<Any?> as ThreadLocalElement<Any?>).restoreThreadContext(
                oldState
            )
        }

        @JvmStatic
        fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
            // A non-null oldState skips the fold. Zero means no elements, another Int sizes a
            // ThreadState, and any other value is the single element.
            val state = oldState ?: context.fold(0, `CoroutineContext$plus$1`.`INSTANCE$6`)!!
            return if (state === 0) NO_THREAD_ELEMENTS else {
                if (state is Int) {
                    return context.fold(ThreadState(context, state as Int), `CoroutineContext$plus$1`.`INSTANCE$8`)
                }
                (state as ThreadContextElement<Any?> as ThreadLocalElement<Any?>).updateThreadContext(context)
            }
        }

        @JvmStatic
        fun buildSingleThreadExecutorService(prefix: String): ExecutorService {
            val threadFactory: ThreadFactory = zzab(prefix, AtomicLong(1))
            // One thread with an unbounded queue means tasks run in submission order.
            // DiscardPolicy then only drops tasks submitted after shutdown.
            val executorService = Executors.unconfigurableExecutorService(
                ThreadPoolExecutor(
                    1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(),
                    threadFactory, ThreadPoolExecutor.DiscardPolicy()
                )
            )
            // Every call registers another JVM shutdown hook.
            Runtime.getRuntime().addShutdownHook(
                Thread(
                    `ExecutorUtils$2`(prefix, executorService, TimeUnit.SECONDS),
                    "Crashlytics Shutdown Hook for ".plus(prefix)
                )
            )
            return executorService
        }


        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String?): String {
            // This returns the message rather than throwing, except for a negative size. A
            // negative index is reported before a negative size is checked. Example: index 5, size
            // 3, desc "index" gives "index (5) must not be greater than size (3)".
            return when {
                index < 0 -> Ascii.lenientFormat(
                    "%s (%s) must not be negative",
                    desc,
                    index
                )
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> Ascii.lenientFormat(
                    "%s (%s) must not be greater than size (%s)",
                    desc,
                    index,
                    size
                )
            }
        }

        @JvmStatic
        fun checkArgument(message: String?, expression: Boolean) {
            if (!expression) {
                throw java.lang.IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // The valid range is 0 until size, so a size of 0 rejects every index.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    when {
                        index < 0 -> Ascii.lenientFormat("%s (%s) must not be negative", "index", index)
                        // A negative size with a non-negative index throws this instead of
                        // IndexOutOfBoundsException.
                        size < 0 -> throw IllegalArgumentException("negative size: $size")
                        else -> Ascii.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
                    }
                )
            }
        }
       @JvmStatic
       fun checkNotNull(arg: Any?) {
            if (arg == null) {
                throw NullPointerException("Argument must not be null")
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Requires 0 <= start <= end <= size. An empty range with start == end == size passes.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) {
                            Ascii.lenientFormat(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start
                            )
                        } else {
                            badPositionIndex(end, size, "end index")
                        }
                    } else {
                        badPositionIndex(start, size, "start index")
                    }
                )
            }
        }


        @JvmStatic
        fun checkState(expression: Boolean, message: String?) {
            if (!expression) {
                // A null message becomes the text "null".
                throw IllegalStateException(message.toString())
            }
        }


        // Logs the size before and after measuring; a gone view is measured at zero size
        @JvmStatic
        inline fun View.measure(newWidth: Int, newHeight: Int, widthMode: Int, heightMode: Int) {
            // This still shows the previous measurement, because measure has not run yet.
            Verify.logdPair("\tdesired (w,h)", measuredWidth, measuredHeight)
            val desiredWidth = if (visibility != View.GONE) newWidth else 0
            val desiredHeight = if (visibility != View.GONE) newHeight else 0
            // With two arguments this resolves to View's own measure, not this four-argument
            // extension.
            measure(
                View.MeasureSpec.makeMeasureSpec(desiredWidth, widthMode), View.MeasureSpec.makeMeasureSpec(desiredHeight, heightMode)
            )
            Verify.logdPair("\tactual (w,h)", measuredWidth, measuredHeight)
        }

        @JvmStatic
        inline fun View.measureAtMost(maxAvailableWidth: Int, maxAvailableHeight: Int) {
            // AT_MOST lets the view pick any size up to the limit. Example: 300 allows a width
            // from 0 to 300.
            measure(maxAvailableWidth, maxAvailableHeight, View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST)
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNull(arg: Any?, message: Any?) {
            if (arg == null) {
                throw NullPointerException(message.toString())
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean, template: String?, arg: Any?) {
            if (!expression) {
                // lenientFormat fills only %s placeholders. Mismatched arguments do not throw.
                throw IllegalStateException(Ascii.lenientFormat(template, arg))
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, message: String?) {
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String?, arg: Int) {
            if (!expression) {
                throw IllegalArgumentException(Ascii.lenientFormat(template, arg))
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String?, arg: Long) {
            if (!expression) {
                throw IllegalArgumentException(Ascii.lenientFormat(template, arg))
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String?, arg: Any?) {
            if (!expression) {
                throw IllegalArgumentException(Ascii.lenientFormat(template, arg))
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String?, arg1: Any?, arg2: Any?) {
            if (!expression) {
                throw IllegalArgumentException(Ascii.lenientFormat(template, arg1, arg2))
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, index == size is allowed. With size 3, index 3 passes and
            // index 4 fails.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }
    }
}
