/*
 * Holds VIP state and service-usage figures; counts and times are kept as strings, not parsed.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class PurchaseInfo(
    val isVip: Boolean,
    val totalServiceTimes: String,
    val usedServiceTimes: String,
    val vipEndTime: String,
    val vipStartTime: String,
    val serviceStatus: Int,
    val vipEndTimeForShow: String
)
