/*
 * Holds the testDays list as plain strings, without parsing them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class WordTestDaysBean(
        val testDays: List<String>,
)
