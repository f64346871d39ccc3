/*
 * Holds a course id and a part id and, when invoked with a CourseService, returns the observable
 * from getCourseStatus for that pair.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value
import io.reactivex.Observable

class CourseStatusQuery(
    private val courseId: String,
    private val partId: String
) : (CourseService) -> Observable<BaseJson<MD5Value>> {
    override fun invoke(service: CourseService): Observable<BaseJson<MD5Value>> {
        return service.getCourseStatus(courseId, partId)
    }
}
