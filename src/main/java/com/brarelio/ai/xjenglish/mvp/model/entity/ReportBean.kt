/*
 * Carries one non-null report identifier, which data-class equality and hashing compare by value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ReportBean(
    var reportId: String
)
