package com.brarelio.ai.xjenglish.app.utils

/**
 * A value with a check: [onResult] runs the action given at construction when the check holds,
 * and the one passed to it otherwise. A null check never holds.
 */
class ValueGate<T>(private val predicate: ((T) -> Boolean?)?, private val funT: (T) -> Any?, private val value: T) {
    fun onResult(otherwise: (T) -> Any?): Any? =
        if (predicate?.invoke(value) == true) funT(value) else otherwise(value)
}

/** The same gate under the name KotlinNativeUtils.kt builds. */
typealias CheckedAction<T> = ValueGate<T>
