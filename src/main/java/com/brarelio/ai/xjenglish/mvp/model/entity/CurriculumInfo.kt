/*
 * Immutable value of eight non-null properties; here type is a String, while CoursesInfo declares
 * it as an Int.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CurriculumInfo(
        val assemblePrice: Float,
        val assemblySize: Int,
        val curriculumId: Int,
        val endDate: String,
        val name: String,
        val price: Float,
        val startDate: String,
        val type: String
)
