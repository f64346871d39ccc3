/*
 * Bundles the curriculum list, purchase info and nine-point status into one immutable value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class OrderListBean(
    val userCurriculums: List<UserCurriculum>,
    val purchaseInfo: PurchaseInfo,
    val ninePointStatus: NinePointStatus
)
