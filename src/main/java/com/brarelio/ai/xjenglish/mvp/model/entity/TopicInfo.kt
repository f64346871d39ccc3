/*
 * Immutable topic record holding its courses plus finished and locked flags.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class TopicInfo(
    val courseInfo: List<CourseInfo>,
    val isFinished: Boolean,
    val isLocked: Boolean,
    val name: String,
    val topicId: Int,
)
