package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 *  KOTLIN版的学习课程Bean
 */
data class LearningCourse(
    val buyCount: Int,
    val courseId: Int,
    val finishRate: Int,
    val isBought: Boolean,
    val kind: String,
    val labels: List<String>,
    val name: String,
    val price: String,
    val teacherInfo: List<TeacherInfo>,
    val type: String
)
