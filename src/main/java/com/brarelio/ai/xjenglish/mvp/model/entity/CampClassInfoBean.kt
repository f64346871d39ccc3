/*
 * Holds one camp class's details: theme, video, quiz and practice ids, word list, and an optional
 * finish time.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CampClassInfoBean(
    val answerText: String,
    val campClassWords: List<CampClassWord>,
    val practiceId: Int,
    val questionInfo: String,
    val quizId: Int,
    val theme: String,
    val videoUrl: String,
    val videoImage: String,
    val ranking:Int,
    val finishedTime:String?

)
