/*
 * Holds writing-plan display values with the same four nullable fields and defaults as
 * ReadingPlanDataBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class WritingPlanDataBean(
    var isShowLanding: Boolean? = false,
    var landingPage: String? = null,
    var score: String? = null,
    var labelForShow: String? = null
)
