/*
 * Immutable value of six non-null properties; memberUserIds holds the member ids as one String,
 * not a list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CurriculumAssembly(
        val assemblyId: Int,
        val memberUserIds: String,
        val promoterUserAvatar: String,
        val promoterUserId: String,
        val promoterUserNickname: String,
        val startTime: String
)
