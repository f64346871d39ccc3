/*
 * Course name, image, button text and story page URLs for a Chinese story, all nullable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class ChineseStoryInfo(
  //课程信息
  val name:String?,
  val imageUrl: String?,

  val btnText:String?,//按钮文字

  //故事信息
  val storyH5Url:String?,
  val storyShareH5Url:String?
)
