/*
 * Curriculum record for a user with buy state, order and end dates, real price and phase count.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class UserCurriculum(
    val assemblyId: Int,
    val buyState: Int,
    val curriculumType: Int,
    val endDate: String,//结束时间
    val orderCreateTime: String,
    val priceReal: Float,//总价钱
    val name: String,
    val amountReal: Int,
    val type: Int,
    val curriculumId: Int,//课程id
    val phaseNumber: Int,//阶段数

)
