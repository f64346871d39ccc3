/*
 * Open mutable holder for button text and type; set fills both and returns this so calls can
 * chain.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

open class ButtonBean {
    var text: String? = null
    var type: String? = null

    fun set(text: String, type: String): ButtonBean {
        this.text = text
        this.type = type
        return this
    }
}
