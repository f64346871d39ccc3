/*
 * Groups a named list of CourseX entries.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class Course(
    val courses: List<CourseX>,
    val name: String
)
