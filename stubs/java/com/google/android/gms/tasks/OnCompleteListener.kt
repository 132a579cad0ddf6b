// Stand-in for Google Play services Tasks: the completion listener of a Task.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
