package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Answers to a course questionnaire. The screen collects AnswerBeanBean items (question id and
 * the chosen or typed answer) and submits them as a JSON array.
 */
class CourseAnswerBean {

    data class AnswerBeanBean(var id: Int, var answer: String?)
}
