/*
 * Wraps two CourseDetailService calls in the app's default request helper. One loads a course's
 * details by id and hands them to a ResultCallback. The other sends a like request and reports
 * back through plain lambdas. Neither method keeps any state between calls.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseDetailService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean

class CourseDetailPresenter {

    fun fetchCourseDetail(
        context: Context,
        id: String,
        callback: ResultCallback<CourseDetailBean>,
    ) {
        // When the throwable has no localized message, the failure path substitutes the literal
        // "error", so the callback always receives a non-null text.
        context.sendRequestFullWithDefaults(
            serviceClass = CourseDetailService::class.java,
            request = { service ->
                service.getCourseDetailById(id)
            },
            onSuccess = { result ->
                callback.onResult(result)
            },
            onError = { throwable ->
                callback.onFailure(throwable, throwable.localizedMessage ?: "error")
            },
        )
    }

    fun setCourseLike(
        like: Boolean,
        context: Context,
        id: String,
        success: () -> Unit,
        error: (Throwable, String) -> Unit,
    ) {
        context.sendRequestFullWithDefaults(
            serviceClass = CourseDetailService::class.java,
            request = { service ->
                if (like) {
                    // A true flag routes to setAiCourseLike and false routes to setCourseLike,
                    // both with the same id; success gets no payload either way.
                    service.setAiCourseLike(id)
                } else {
                    service.setCourseLike(id)
                }
            },
            onSuccess = { success() },
            onError = { throwable -> error(throwable, throwable.localizedMessage ?: "error") },
        )
    }
}
