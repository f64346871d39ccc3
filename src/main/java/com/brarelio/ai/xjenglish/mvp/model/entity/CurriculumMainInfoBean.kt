/*
 * Holds thirteen read-only values; as a data class it gets equals, hashCode, copy and componentN
 * from the constructor properties.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Every property is non-null with no default, so all must be supplied; the date fields stay raw
 * strings.
 */
data class CurriculumMainInfoBean (
    val campClassIdForLearn: Int,
    val progress: Float,
    val selfAvatar: String,
    val selfNickname: String,
    val type: Int,
    val weChateNo: String,
    val startDate: String,
    val endDate: String,
    val curriMainPageImageUrl: String,
    val sign: String,
    val startDateLabel: String,
    val title: String,
    val subTitle: String
)
