/*
 * Pairs a date string with its list of entries.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class Info(
        val date: String,
        val list: List<ListBean>
)
