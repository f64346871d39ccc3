package com.brarelio.ai.xjenglish.mvp.ui.widget

import java.util.concurrent.ConcurrentHashMap

/**
 * Settings the server hands out while the app runs (report and pay page urls, the current activity id) and
 * the pay type ids allowed for each product type, kept for the rest of the process.
 */
class AppConfig private constructor() {

    private val values = ConcurrentHashMap<String, String>()
    private val intLists = ConcurrentHashMap<Int, List<Int>>()

    fun getString(key: String): String? = values[key]

    fun putString(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    /** Pay type ids for a product type; empty until the server has sent them. */
    fun getIntList(type: Int): List<Int> = ArrayList(intLists[type] ?: emptyList())

    fun setIntList(type: Int, list: List<Int>?) {
        if (list == null) intLists.remove(type) else intLists[type] = ArrayList(list)
    }

    companion object {
        private val INSTANCE = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
