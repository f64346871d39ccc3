@file:JvmMultifileClass
@file:JvmName("e")

package kotlin.d

/**
 * Returns this value if it is in the range [minimumValue]..[maximumValue], otherwise returns the range bound nearest to this value.
 */
public fun Int.a(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns this value as an `Int` if it lies within the `Int` bounds, otherwise null.
 */
public fun Float.a(): Int? {
    if (this >= Int.MIN_VALUE && this <= Int.MAX_VALUE) {
        return toInt()
    }
    return null
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 */
public fun Int.a(to: Int): b = b.a(this, to, -1)

/**
 * Returns a progression over the same bounds with the given positive [step], keeping the direction.
 */
public fun b.a(step: Int): b {
    a(step > 0, step)
    return b.a(this.a(), this.b(), if (this.c() <= 0) -step else step)
}

/**
 * Checks whether the given float value, if it fits into an `Int`, is contained in this range.
 */
public fun a<Int>.a(value: Float): Boolean {
    val integer = value.a()
    if (integer != null) {
        return this.a(integer)
    }
    return false
}

/**
 * Returns a range from this value up to, but not including, the specified [to] value.
 */
public fun Int.b(to: Int): d {
    if (to <= Int.MIN_VALUE) {
        return d.a()
    }
    return d(this, to - 1)
}

/**
 * Returns this value, or [minimumValue] if this value is less than it.
 */
public fun Int.c(minimumValue: Int): Int = if (this < minimumValue) minimumValue else this

/**
 * Returns this value, or [maximumValue] if this value is greater than it.
 */
public fun Int.d(maximumValue: Int): Int = if (this > maximumValue) maximumValue else this
