/*
 * Holds a user's courses as finished and learning lists, both of CourseX.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class AnotherCourseAIBean(
    val finishedCourses: List<CourseX>,
    val learningCourses: List<CourseX>
)
