/*
 * Holds a tip's intro text and its type, both as strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class Tip(
    val intro: String,
    val type: String
)
