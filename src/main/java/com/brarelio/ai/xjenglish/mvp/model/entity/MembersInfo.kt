/*
 * Holds a member's avatar, nickname and numeric userId, none nullable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class MembersInfo(
    val avatar: String,
    val nickname: String,
    val userId: Int
)
