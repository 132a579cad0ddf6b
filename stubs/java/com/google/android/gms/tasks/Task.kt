// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): a Task that is complete
// when it is handed out; listeners run at once, on the caller's thread.
package com.google.android.gms.tasks

class Task<T>(private val value: T?) {
    val isSuccessful: Boolean get() = true
    val result: T? get() = value

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}
