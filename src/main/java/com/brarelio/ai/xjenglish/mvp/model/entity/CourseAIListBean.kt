/*
 * Holds the course groups together with an h5Url string.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CourseAIListBean(
    val courseList: List<Course>,
    
    val h5Url: String
)
