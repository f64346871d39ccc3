/*
 * Holds courses as finished and not-finished lists, each with its own element type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class AnotherCourseLiveBean(
    val finishedCourses: List<FinishedCourse>,
    val notFinishedCourses: List<NotFinishedCourse>
)
