package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * A null name falls back to one shared default file, so every helper here reads and writes the
 * same store unless a name is given.
 */
fun getPrefs(context: Context, prefsName: String? = null): SharedPreferences =
    context.getSharedPreferences(prefsName ?: "com.brarelio.ai.xjenglish", Context.MODE_MULTI_PROCESS)

@JvmOverloads
fun getBoolean(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getPrefs(context, prefsName).getBoolean(key, defaultValue)

@JvmOverloads
fun getString(context: Context, key: String, defaultValue: String?, prefsName: String? = null): String? =
    getPrefs(context, prefsName).getString(key, defaultValue)

fun getInt(context: Context, key: String, defaultValue: Int = 0, prefsName: String? = null): Int =
    getPrefs(context, prefsName).getInt(key, defaultValue)

@JvmOverloads
fun getLong(context: Context, key: String, defaultValue: Long = 0L, prefsName: String? = null): Long =
    getPrefs(context, prefsName).getLong(key, defaultValue)

@JvmOverloads
fun editPrefs(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
    // apply() updates memory at once and writes to disk later, so no result reaches the caller.
    getPrefs(context, prefsName).edit().apply { f() }.apply()
}

@JvmOverloads
fun commitPrefs(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
    // commit() blocks until written, but its boolean result is dropped.
    getPrefs(context, prefsName).edit().apply { f() }.commit()
}
