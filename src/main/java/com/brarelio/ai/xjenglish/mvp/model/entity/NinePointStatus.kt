/*
 * Pairs a name with an orderName, both non-null strings.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class NinePointStatus(
    val name: String,
    val orderName: String
)
