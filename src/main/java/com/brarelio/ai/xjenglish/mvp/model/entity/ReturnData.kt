/*
 * Holds a list of Info records together with a date string.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ReturnData (
    val listInfo: List<Info>,
    val nowDate: String
)
