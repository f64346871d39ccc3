/*
 * Wraps a single mutable evaCountLost string, which is stored as text rather than a number.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class EvaCountLostBean(
    var evaCountLost: String,
)
