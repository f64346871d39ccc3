/*
 * Summary of one camp class in a list: id, theme, ranking and finish time.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CampClasses(
  val campClassId: Int,
  val finishedTime:String,
  val ranking: Int,
  val theme: String
)
