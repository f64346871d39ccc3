/*
 * Same two non-null fields as TeacherSetting: a name and a picture URL.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class TeacherSettingX(
    val name: String,
    val profilePicUrl: String
)
