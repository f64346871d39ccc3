/*
 * Sends course-detail requests through CommonUtils.request using CourseDetailService, then adapts
 * the results for callers. Loading a course reports through a ResultCallback, while the like
 * action takes plain success and error lambdas. Both pass a failure on as its throwable plus its
 * localized message, and use "error" when that message is null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseDetailService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean

class CourseDetailLoader {

    fun loadCourseDetail(context: Context, id: String, callback: ResultCallback<CourseDetailBean>) {
        CommonUtils.request(
            context,
            CourseDetailService::class.java,
            request = { it.getCourseDetailById(id) },
            onSuccess = { callback.onResult(it) },
            onError = { callback.onFailure(it, it.localizedMessage?:"error") }
        )
    }

    /**
     * isLike picks the endpoint: true calls setAiCourseLike and false calls setCourseLike. Both
     * paths share the same callbacks, and on success the response body is dropped.
     */
    fun setCourseLike(isLike: Boolean, context: Context, id: String, success: () -> Unit, error: (Throwable, String) -> Unit) {
        if (isLike) {
            CommonUtils.request(
                context,
                CourseDetailService::class.java,
                request = { it.setAiCourseLike(id) },
                onSuccess = { success.invoke() },
                onError = { error(it, it.localizedMessage?:"error") }
            )
        } else {
            CommonUtils.request(
                context,
                CourseDetailService::class.java,
                request = { it.setCourseLike(id) },
                onSuccess = { success.invoke() },
                onError = { error(it, it.localizedMessage?:"error") }
            )
        }
    }
}
