/*
 * Pairs a mutable status string with an optional VoiceStreamResultPack, null by default.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class EnglishStoryTestConnectionBean (
    var status :String,
    var data: VoiceStreamResultPack?=null
)
