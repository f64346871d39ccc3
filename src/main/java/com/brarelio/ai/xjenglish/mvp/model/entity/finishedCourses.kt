/*
 * Immutable value holder for one course record, pairing purchase and completion figures with
 * descriptive text, labels and a list of TeacherInfo entries; equality and copying come from the
 * data class.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class finishedCourses(val buyCount: Int,
                           val courseId: Int,
                           val finishRate: Int,
                           val isBought: Boolean,
                           val kind: String,
                           val labels: List<String>,
                           val name: String,
                           val price: String,
                           val teacherInfo: List<TeacherInfo>,
                           val type: String)
