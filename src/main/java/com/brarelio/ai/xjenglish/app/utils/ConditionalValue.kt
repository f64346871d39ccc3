package com.brarelio.ai.xjenglish.app.utils

/**
 * A null condition counts as false, so valueOr returns none.
 */
class ConditionalValue<T>(private var condition: Boolean?, private var value: T) {

    /**
     * 如果[condition]为[true]则返回[value], 否则返回[none]
     */
    infix fun valueOr(none: T): T = if (condition == true) value else none

    /** The same choice under the names other callers use. */
    infix fun orElse(none: T): T = valueOr(none)

    infix fun orDefault(none: T): T = valueOr(none)

    infix fun otherwise(none: T): T = valueOr(none)

    infix fun no(none: T): T = valueOr(none)
}
