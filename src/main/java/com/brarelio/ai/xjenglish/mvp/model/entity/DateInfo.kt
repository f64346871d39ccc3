/*
 * Holds one date string, three Int part counts and an untyped topics list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class DateInfo(
        val date: String,
        val part1Count: Int,
        val part2Count: Int,
        val part3Count: Int,
        val topics: List<Any>
)
