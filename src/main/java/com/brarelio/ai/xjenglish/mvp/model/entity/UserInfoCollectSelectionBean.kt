/*
 * One selectable option; nextQuesId, when set, names the question that follows.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class UserInfoCollectSelectionBean(
    var id: String,
    var value: String,
    var nextQuesId: Int? = null
) : Serializable
