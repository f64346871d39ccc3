/*
 * Immutable record of a purchasable course's sales, price, labels, teachers and web link,
 * Java-serializable for passing around.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class CourseX(
    val buyCount: Int,
    val finishRate: Int,
    val isBought: Boolean,
    val kind: String,
    val labels: List<String>,
    val name: String,
    val price: String,
    val teacherInfo: List<TeacherInfo>,
    val type: String,
    val courseId: Int,
    val h5Url: String
) : Serializable
