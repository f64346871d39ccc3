/*
 * Mutable holder for one question's audio, video, text and time lists, its type and its skip flag,
 * with every field nullable.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.google.gson.Gson

import java.io.Serializable
import java.util.ArrayList

class IeltsQuestion : Serializable {
    var audioFile: ArrayList<String>? = null
    var canSkip: Boolean? = null
    var questionInfo: QuestionInfo? = null
    var text: ArrayList<String>? = null
    var time: ArrayList<String>? = null
    var type: String? = null
    var videoFile: ArrayList<String>? = null

    /**
     * Gson renders the fields as JSON and leaves out null ones by default.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
