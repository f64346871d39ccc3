/*
 * Holds reading-plan display values; isShowLanding defaults to false and the three string fields
 * default to null, all nullable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ReadingPlanDataBean(
    var isShowLanding: Boolean? = false,
    var landingPage: String? = null,
    var score: String? = null,
    var labelForShow: String? = null
)
