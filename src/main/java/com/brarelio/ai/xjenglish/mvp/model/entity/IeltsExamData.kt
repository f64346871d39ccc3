/*
 * Carries an exam id and its question list, both nullable, and toString serializes itself to JSON
 * through Gson.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.google.gson.Gson

import java.io.Serializable
import java.util.ArrayList

class IeltsExamData : Serializable{
    var examId : String? = null
    var questionInfo : ArrayList<IeltsQuestion>? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
