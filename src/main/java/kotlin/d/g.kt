@file:JvmMultifileClass
@file:JvmName("e")

package kotlin.d

/**
 * Throws an [IllegalArgumentException] naming the given [step] unless [isPositive] holds.
 */
public fun a(isPositive: Boolean, step: Number) {
    if (!isPositive)
        throw IllegalArgumentException("Step must be positive, was: $step.")
}
