/*
 * Pricing data: single and assembly prices, current and limit counts, and curriculum assemblies.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class PurchaseInfoBean(
    val assemblePrice: Float,
    val currentCount: Int,
    val curriculumAssemblies: List<CurriculumAssembly>,
    val limitCount: Int,
    val price: Float
)
