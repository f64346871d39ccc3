/*
 * Immutable plan snapshot holding date entries, a percent, a score label, tips and a canTry flag.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.brarelio.ai.xjenglish.mvp.ui.widget.JsonModel

data class TodayPlanInfoBean(
    val dateInfo: List<DateInfo>,
    val nowDate: String,
    val percent: Int,
    val scoreDegree: String,
    val tips: List<Tip>,
    val canTry:Boolean
) : JsonModel()
