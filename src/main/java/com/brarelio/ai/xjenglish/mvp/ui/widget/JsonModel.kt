/*
 * Turns a subclass instance into JSON and parses JSON into a given class, creating a new Gson each
 * call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import com.google.gson.Gson

/**
@Description : json fromJson or toJson
*/
open class JsonModel {
    companion object {
        fun <T> fromJson(json: String, clazz: Class<T>): T {
            return Gson().fromJson(json, clazz)
        }
    }

    fun toJson(): String = Gson().toJson(this)
}
