/*
 * Holds price, count, id and text fields as an immutable value; equals, hashCode, toString and
 * copy are generated from all eighteen properties.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Every property is non-null, so each value must be supplied when it is constructed.
 */
data class CoursesInfo(
        val assemblePrice: Float,
        val assemblyId: Int,
        val buyState: Int,
        val currentCount: Int,
        val curriculumId: Int,
        val endDate: String,
        val limitedCount: Int,
        val name: String,
        val price: Float,
        val ranking: Int,
        val startDate: String,
        val type: Int,
        val weChateNo: String,
        val title: String,
        val subTitle: String,
        val sign: String,
        val imageUrl: String,
        val startDateLabel: String
)
