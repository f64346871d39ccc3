/*
 * Holds a text and value pair with a required selected flag and an enabled flag that defaults to
 * true.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ListeningSelfCollectInfoScoreBean(
    var text: String,
    var value: String,
    var selected: Boolean,
    var enabled: Boolean = true
)
