/*
 * Wraps the store from getPrefs with one Editor per instance. put calls queue typed changes and
 * chain, getBoolean reads only saved values, and nothing is written until commit or apply.
 */
package com.brarelio.ai.xjenglish.app.utils.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.brarelio.ai.xjenglish.app.utils.getPrefs

/** An editor over the app's one prefs store (getPrefs of SharedPrefsKt.kt); changes land on commit or apply. */
class SharedPrefsEditor private constructor(private val prefs: SharedPreferences) {
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun put(key: String, value: Any?): SharedPrefsEditor {
        // Null removes the key; types without a case are saved as toString, so a Double 2.5 is
        // stored as the string "2.5".
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        return this
    }

    fun putBoolean(key: String, value: Boolean) = put(key, value)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun commit(): Boolean = editor.commit()
    @SuppressLint("ApplySharedPref")
    fun apply() = editor.apply()

    companion object {
        // Each call, of and from included, makes a new editor with its own pending edits.
        @JvmStatic fun getInstance(context: Context) = SharedPrefsEditor(getPrefs(context))
        @JvmStatic fun of(context: Context) = getInstance(context)
        @JvmStatic fun from(context: Context) = getInstance(context)
    }
}
