/*
 * Holds a teacher's display name and profile picture URL, both non-null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class TeacherSetting(
    val name: String,
    val profilePicUrl: String
)
