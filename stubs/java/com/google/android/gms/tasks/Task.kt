// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): a Task that is complete
// when it is handed out; listeners run at once, on the caller's thread.
package com.google.android.gms.tasks

class Task<T>(private val value: T?, private val error: Exception? = null) {
    val isComplete: Boolean get() = true
    val isSuccessful: Boolean get() = error == null
    val result: T? get() = value
    val exception: Exception? get() = error

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}
