package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

/**
 *  KOTLIN版的计划数据Bean
 */
data class ListenPlanDataBean(
    var score: String? = null,
    var status: Int? = null,
    var page: String? = null,
    var payPage: String? = null
) : Serializable
