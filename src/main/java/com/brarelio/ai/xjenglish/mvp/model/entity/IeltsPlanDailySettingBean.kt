/*
 * Daily IELTS plan setting: a count for a given part and type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class IeltsPlanDailySettingBean (
    val count: Int,
    val part: Int,
    val type: Int
)
