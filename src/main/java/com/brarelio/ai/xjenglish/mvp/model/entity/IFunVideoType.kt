/*
 * Pairs a video category id with its display name and is serializable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

data class IFunVideoType(
    var typeId: String?,
    var typeName: String?
):Serializable
