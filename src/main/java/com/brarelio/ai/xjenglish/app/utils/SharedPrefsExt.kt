/*
 * Context extensions and the SpUtils object forward to the top-level prefs helpers getString,
 * getInt, getLong, getBoolean, getPrefs, editPrefs and commitPrefs. The extensions let Kotlin code
 * write context.getString2(key) instead of passing the context. SpUtils gives Java callers static
 * methods, and @JvmOverloads fills in the default arguments. prefsName is passed through unchanged
 * in every call.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.content.Context
import android.content.SharedPreferences

// Receiver forms of the prefs helpers in SharedPrefsKt.kt (context.getString2("token", null)).

fun Context.getString2(key: String, defaultValue: String? = null, prefsName: String? = null): String? =
    getString(this, key, defaultValue, prefsName)

fun Context.getLong2(key: String, defaultValue: Long = 0L, prefsName: String? = null): Long =
    getLong(this, key, defaultValue, prefsName)

fun Context.getInt2(key: String, defaultValue: Int = 0, prefsName: String? = null): Int =
    getInt(this, key, defaultValue, prefsName)

fun Context.getPrefBoolean(key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getBoolean(this, key, defaultValue, prefsName)

fun Context.getBooleanPref(key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
    getBoolean(this, key, defaultValue, prefsName)

fun Context.getPrefString(key: String, defaultValue: String? = null, prefsName: String? = null): String? =
    getString(this, key, defaultValue, prefsName)

fun Context.getSpString2(key: String, defaultValue: String? = null, prefsName: String? = null): String? =
    getString(this, key, defaultValue, prefsName)

fun Context.getSpInt2(key: String, defaultValue: Int = 0, prefsName: String? = null): Int =
    getInt(this, key, defaultValue, prefsName)

fun Context.getSpLong2(key: String, defaultValue: Long = 0L, prefsName: String? = null): Long =
    getLong(this, key, defaultValue, prefsName)

fun Context.getSharedPreferenceInt(key: String, defaultValue: Int = 0, prefsName: String? = null): Int =
    getInt(this, key, defaultValue, prefsName)

fun Context.getSharedPreferenceString(key: String, defaultValue: String? = null, prefsName: String? = null): String? =
    getString(this, key, defaultValue, prefsName)

/**
 * Forwards to the top-level editPrefs and does not call itself: a call with three arguments cannot
 * match this two-parameter extension. The lambda runs with the Editor as its receiver, so callers
 * write putString(...) directly.
 */
fun Context.editPrefs(prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) = editPrefs(this, prefsName, f)

/**
 * Forwards to the top-level commitPrefs in the same way: the explicit context argument selects
 * that function rather than this one.
 */
fun Context.commitPrefs(prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) = commitPrefs(this, prefsName, f)

fun Context.editSp(prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) = editPrefs(this, prefsName, f)

fun Context.editSharedPreferences(prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) =
    editPrefs(this, prefsName, f)

fun Context.putSharedPreference(prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) =
    editPrefs(this, prefsName, f)


/** The prefs facades the callers name; all read and write the store of SharedPrefsKt.kt. */
object SpUtils {
    // Reads from getPrefs directly, so a missing key returns defaultValue, which may be null.
    // @JvmOverloads also creates the shorter Java forms getString(context, key) and
    // getString(context, key, default).
    @JvmStatic @JvmOverloads
    fun getString(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null): String? =
        getPrefs(context, prefsName).getString(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun get(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null): String? =
        getPrefs(context, prefsName).getString(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun getSharedPreference(context: Context, key: String, defaultValue: String? = null, prefsName: String? = null): String? =
        getPrefs(context, prefsName).getString(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun getInt(context: Context, key: String, defaultValue: Int = 0, prefsName: String? = null): Int =
        getPrefs(context, prefsName).getInt(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun getLong(context: Context, key: String, defaultValue: Long = 0L, prefsName: String? = null): Long =
        getPrefs(context, prefsName).getLong(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false, prefsName: String? = null): Boolean =
        getPrefs(context, prefsName).getBoolean(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun getSharedPreferenceFloat(context: Context, key: String, defaultValue: Float = 0f, prefsName: String? = null): Float =
        getPrefs(context, prefsName).getFloat(key, defaultValue)

    @JvmStatic @JvmOverloads
    fun putSharedPreference(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) =
        editPrefs(context, prefsName, f)

    // Builds its own editor and saves it with commit, which writes synchronously and returns a
    // Boolean; .let { } drops that result so the method returns Unit.
    @JvmStatic @JvmOverloads
    fun putSharedPreferenceCommit(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) =
        getPrefs(context, prefsName).edit().apply { f() }.commit().let { }

    // The Editor arrives as a plain parameter, which a Java lambda can supply. Kotlin accepts it
    // for editPrefs because (Editor) -> Unit and Editor.() -> Unit are interchangeable.
    @JvmStatic @JvmOverloads
    fun edit(context: Context, prefsName: String? = null, f: (SharedPreferences.Editor) -> Unit) =
        editPrefs(context, prefsName, f)

    // Same as putSharedPreferenceCommit: a fresh editor saved synchronously with commit.
    @JvmStatic @JvmOverloads
    fun commitPrefs(context: Context, prefsName: String? = null, f: SharedPreferences.Editor.() -> Unit) =
        getPrefs(context, prefsName).edit().apply { f() }.commit().let { }
}

/**
 * These aliases exist only in Kotlin; each one names this same SpUtils object, while Java code has
 * to name SpUtils itself.
 */
typealias SharedPrefUtils = SpUtils
typealias SharedPrefs = SpUtils
typealias SPUtils = SpUtils
typealias SharedPrefsUtils = SpUtils
typealias PreferenceUtils = SpUtils
