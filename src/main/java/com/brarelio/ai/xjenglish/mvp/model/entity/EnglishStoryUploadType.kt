/*
 * Pairs a name string with an integer type, and neither can change after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class EnglishStoryUploadType(
    val name: String,
    val type: Int
)
