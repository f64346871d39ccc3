/*
 * Holds one course as read-only values: plain Int codes, time and URL strings, String label lists
 * and an untyped teacherSetting list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * All sixteen properties are non-null with no defaults, so each must be given when constructing;
 * fromTime and toTime are not parsed.
 */
data class FinishedCourse(
        val audiencePreInRoomTime: Int,
        val courseId: Int,
        val fromTime: String,
        val guidePicUrl: String,
        val liveCourseLabel: List<String>,
        val name: String,
        val price: Int,
        val purchaseStatus: Int,
        val recordResourseUrl: String,
        val roomId: Int,
        val status: Int,
        val studentCanInRoomNow: Boolean,
        val survival: Int,
        val teacherSetting: List<Any>,
        val toTime: String,
        val type: List<String>
)
