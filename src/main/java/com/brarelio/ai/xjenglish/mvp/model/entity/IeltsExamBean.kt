/*
 * Wraps nullable exam data, and toString renders the whole object as JSON through Gson.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import com.google.gson.Gson

import java.io.Serializable

class IeltsExamBean : Serializable {
    var data : IeltsExamData? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
