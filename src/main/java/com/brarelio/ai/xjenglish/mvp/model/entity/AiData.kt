/*
 * Groups a nullable teacher list, a non-null InfoBeforeWrite list and an untyped, non-null
 * infoDuringWrite value.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class AiData(
    var teachers: ArrayList<Teacher>?,
    var infoBeforeWrite: ArrayList<InfoBeforeWrite>,
    var infoDuringWrite: Any
)
