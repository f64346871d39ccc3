/*
 * Top-level helpers that read and write SharedPreferences, each resolving its file through
 * getPrefs. The numbered and prefixed variants only forward to the four base getters with the same
 * arguments. Writes take an Editor lambda: editPrefs applies the changes asynchronously,
 * commitPrefs writes them synchronously, and putSharedPreference forwards to editPrefs. The
 * JvmName annotation fixes the Java class name that callers use.
 */
@file:JvmName("SharedPrefsKt")

package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * A null prefsName selects the package-named default file. Nothing is held here, so every helper
 * fetches the preferences object again through this call.
 */
fun getPrefs(context: Context, prefsName: String? = null): SharedPreferences =
    context.getSharedPreferences(prefsName ?: "com.brarelio.ai.xjenglish", Context.MODE_MULTI_PROCESS)

@JvmOverloads
fun getBoolean(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getPrefs(context, prefsName).getBoolean(key, defaultValue)

/**
 * defaultValue has no default here, so every overload still requires it; getString2 and getString3
 * default it to null instead.
 */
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
    // The inner apply is Kotlin's scope function running f on the editor. The final apply() is the
    // Editor method, which updates memory at once, writes to disk in the background and reports no
    // failure.
    getPrefs(context, prefsName).edit().apply { f() }.apply()
}

@JvmOverloads
fun commitPrefs(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) {
    // commit() blocks until the write finishes and returns whether it succeeded; that Boolean is
    // dropped here.
    getPrefs(context, prefsName).edit().apply { f() }.commit()
}

// The same reads under the names the callers use (Java: SharedPrefsKt.getString3(...); Kotlin: getString2(...)).
@JvmOverloads
fun getString2(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null): String? =
    getString(context, key, defaultValue, prefsName)

@JvmOverloads
fun getString3(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null): String? =
    getString(context, key, defaultValue, prefsName)

@JvmOverloads
fun getBoolean2(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getBoolean(context, key, defaultValue, prefsName)

@JvmOverloads
fun getBoolean3(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getBoolean(context, key, defaultValue, prefsName)

@JvmOverloads
fun getBoolean4(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getBoolean(context, key, defaultValue, prefsName)

@JvmOverloads
fun getLong2(context: Context, key: String, defaultValue: Long = 0L, prefsName: String? = null): Long =
    getLong(context, key, defaultValue, prefsName)

@JvmOverloads
fun getLong3(context: Context, key: String, defaultValue: Long = 0L, prefsName: String? = null): Long =
    getLong(context, key, defaultValue, prefsName)

fun getInt2(context: Context, key: String, defaultValue: Int = 0, prefsName: String? = null): Int =
    getInt(context, key, defaultValue, prefsName)

/**
 * These forwarders declare no return type, so Kotlin infers Boolean, String? or Long from the
 * function they call.
 */
fun getPrefBoolean(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null) =
    getBoolean(context, key, defaultValue, prefsName)

fun getBooleanPref(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null) =
    getBoolean(context, key, defaultValue, prefsName)

fun getSpBoolean(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null) =
    getBoolean(context, key, defaultValue, prefsName)

fun getPrefString(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null) =
    getString(context, key, defaultValue, prefsName)

fun getStringPref(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null) =
    getString(context, key, defaultValue, prefsName)

fun getSpString(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null) =
    getString(context, key, defaultValue, prefsName)

fun getPreference(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null) =
    getString(context, key, defaultValue, prefsName)

fun getPrefLong(context: Context, key: String, defaultValue: Long = 0L, prefsName: String? = null) =
    getLong(context, key, defaultValue, prefsName)

fun getSpLong(context: Context, key: String, defaultValue: Long = 0L, prefsName: String? = null) =
    getLong(context, key, defaultValue, prefsName)

/**
 * Behaves like editPrefs, so the edits are applied asynchronously.
 */
fun putSharedPreference(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) =
    editPrefs(context, prefsName, f)
