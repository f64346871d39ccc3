/*
 * Describes one entry by image, name and value, with click and show flags and an unabledText
 * string.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class InfoBeforeWrite(
    var image: String,
    var name: String,
    var value: String,
    var canClick: Boolean,
    var canShow: Boolean,
    var unabledText: String,
)
