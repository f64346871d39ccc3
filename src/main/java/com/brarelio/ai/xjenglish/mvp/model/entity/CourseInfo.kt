/*
 * Immutable course summary: image URL, finished flag, name and numeric type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CourseInfo(
    val imageUrl:String,
    val isFinished:Boolean,
    val name:String,
    val type:Int
)
