/*
 * Wraps a single non-null ReturnData value for IELTS plan history.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class IeltsPlanHistoryNewBean (
    val returnData: ReturnData
)
