/*
 * Immutable description of a live entry, with its recommendation flag and display texts.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class LiveInfo(
    val recommed: Boolean,
    val title: String,
    val label: String,
    val time: String,
    val station: String,
    val image: String
)
