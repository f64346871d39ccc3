/*
 * Holds immutable catalog data: topics, recommendations, a finished flag, a nullable bought flag
 * and a page URL.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class AiCourseCatalogBean(
    val isFinished: Boolean,
    val recommendCourses: List<Any>,
    val topicInfo: List<TopicInfo>,
    val isBought: Boolean?,
    val h5Url: String
)
