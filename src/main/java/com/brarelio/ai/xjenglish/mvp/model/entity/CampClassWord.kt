/*
 * One camp word: English and Chinese text, ranking, and UK and US audio and voice fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CampClassWord(
  val audioUrlUK: String,
  val audioUrlUS: String,
  val chnText: String,
  val engText: String,
  val ranking: Int,
  val voiceUK: String,
  val voiceUS: String
): MultiItemEntity {
  /**
   * Every instance reports item type 1.
   */
  override fun getItemType(): Int = 1
}
