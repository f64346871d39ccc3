/*
 * Wraps a course id and a part id as a function object that, given a CourseService, returns the
 * observable from getAiCourseStatus for those two ids.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value
import io.reactivex.Observable

class AiCourseStatusQuery(
    private val courseId: String,
    private val partId: String
) : (CourseService) -> Observable<BaseJson<MD5Value>> {
    override fun invoke(service: CourseService): Observable<BaseJson<MD5Value>> {
        return service.getAiCourseStatus(courseId, partId)
    }
}
