/*
 * Describes one live course by its room, price, status, teachers and labels, with fromTime and
 * toTime kept as strings. No field has a default, so each must be supplied.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class NotFinishedCourse(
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
    val teacherSetting: List<TeacherSettingX>,
    val toTime: String,
    val type: List<String>
)
