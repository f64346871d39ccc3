/*
 * Describes one answer upload for an exam question, printable as JSON with every field included.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.google.gson.Gson

class IeltsExamUploadTask(
    var userId: String?=null,
    var examId: String? = null,
    var part: String?=null,
    var questionId: String?=null,
    var questionText: String?=null,
    var userData: String?=null,
    var answer: String?=null) {
    var status :Int=0
    /**
     * Set once at construction, in epoch milliseconds.
     */
    var ts:Long=System.currentTimeMillis()
    /**
     * Platform and version are fixed, so every serialized task carries the same two values.
     */
    val platform = "Android"
    val version = 2

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
