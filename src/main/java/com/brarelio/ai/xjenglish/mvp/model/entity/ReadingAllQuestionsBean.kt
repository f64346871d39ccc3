package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * The real reading questions that match the chosen exam, test, passage, topic and question type.
 */
class ReadingAllQuestionsBean {
    var questions: ArrayList<QuestionsBean> = ArrayList()
}
