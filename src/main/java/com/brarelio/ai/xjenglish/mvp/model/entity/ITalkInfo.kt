/*
 * Immutable talk summary in which only textType may be null; every other field must be given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ITalkInfo(
    val serviceStatus: Int,
    val imageUrl: String,
    val learningCount: Int,
    val sign: String,
    val title: String,
    val subTitle: String,
    val textType: String?,
) {
}
