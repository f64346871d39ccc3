package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 *  KOTLIN版的练习题对象
 */
data class InfoX(
    val examId: String,
    val score: String,
    val title: String
)
