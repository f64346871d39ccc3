/*
 * Serializable holder for one question: ids, timestamps, question and reference-answer text, male
 * and female audio URLs, part and category grouping, serial, count, score, theme, prompt and a
 * list of tip words. Every field is nullable and starts as null, so each read needs a null check,
 * and numeric-looking values such as serial, count and score are kept as String. toString renders
 * the whole object as JSON through Gson.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.google.gson.Gson

import java.io.Serializable
import java.util.ArrayList

class QuestionInfo : Serializable {
    var createdAt: String? = null
    var id: Int? = null
    var updatedAt: String? = null

    /**
     * 问题ID，唯一标识该问题，全局唯一标识
     */
    var questionId: String? = null

    /**
     * 话题
     */
    var topic: String? = null

    /**
     * 问题
     */
    var questionText: String? = null

    /**
     * 问题的答案音频的url（女声）
     */
    var referenceAnswerFemaleAudioUrl: String? = null

    /**
     * 问题的答案音频的url（男声）
     */
    var referenceAnswerMaleAudioUrl: String? = null

    /**
     * 问题的答案音频的文本
     */
    var referenceAnswerText: String? = null

    /**
     * 部分，即该问题所属部分名字
     */
    var questionPart: String? = null

    /**
     * 子部分，即该问题所属子部分名字
     */
    var questionCategory: String? = null

    /**
     * 同类型问题的序号，即问题排列的序号
     */
    var questionSerial: String? = null

    /**
     * 问题总个数，记录该级别问题的总的个数
     */
    var questionNumber: String? = null

    /**
     * 提问示例音频的url（女声）
     */
    var questionFemaleAudioUrl: String? = null

    /**
     * 提问示例音频的url（男声）
     */
    var questionMaleAudioUrl: String? = null

    /**
     * 问题分数
     */
    var questionScore: String? = null

    /**
     * 问题主题
     */
    var questionTheme: String? = null

    /**
     * 相关提示信息
     */
    var promptInfo: String? = null

    var lastExamTime: String? = null

    /**
     * 提示好词的集合
     */
    var tip: ArrayList<String>? = null

    /**
     * A new Gson is built on each call, and with Gson's default settings null fields are left out
     * of the output.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
