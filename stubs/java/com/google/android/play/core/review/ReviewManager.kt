// Stand-in for Play In-App Review (no Play Store here): a review flow request succeeds at once
// with an empty ReviewInfo.
package com.google.android.play.core.review

import android.content.Context
import com.google.android.gms.tasks.Task

class ReviewInfo

class ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo> = Task(ReviewInfo())
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context) = ReviewManager()
}
