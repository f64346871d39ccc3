package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Holds one question's detail with the user's answer, standardAnswer and standardAnswerTrans, and
 * the last report's score and id. Every field is a required non-null constructor argument.
 */
data class MyWriteDetailData(
    var id: Int,
    var sub: String,
    var stem: String,
    var image: ArrayList<String>,
    var quesType: String,
    var labels: String,
    var lastReportScore: String,
    var date: String,
    var userAnswer: String,
    var standardAnswer: String,
    var standardAnswerTrans: String,
    var answer: String,
    var reportId: Int

)
