package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

/**
 * Desc: 老师信息实体
 */
data class TeacherInfo(var name: String, val profilePicUrl: String) : Serializable
