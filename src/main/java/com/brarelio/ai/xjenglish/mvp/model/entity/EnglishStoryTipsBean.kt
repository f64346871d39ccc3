/*
 * Carries read-only tip text and video fields; only selected can change, and it starts false.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class EnglishStoryTipsBean(
    val title: String,
    val english: String,
    val chinese: String,
    val videoUrl: String,
    val videoLength: Int,

    var selected: Boolean = false
)
