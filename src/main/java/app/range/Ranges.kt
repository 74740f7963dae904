/*
 * Top-level helpers for clamping Int and Long values and for building progressions and ranges from
 * Int bounds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.range

public fun coerceIn(value: Int, minimum: Int, maximum: Int): Int {
    // Example: coerceIn(15, 0, 10) returns 10, while a bound pair like 5, 2 throws instead.
    if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
    if (value < minimum) return minimum
    if (value > maximum) return maximum
    return value
}

public infix fun Int.downTo(to: Int): IntProgression {
    // Step -1 counts down, so 5 downTo 1 gives 5, 4, 3, 2, 1.
    return IntProgression.fromClosedRange(this, to, -1)
}

public fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // The new step takes the receiver's direction, so (10 downTo 1).step(3) counts down by 3.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

public infix fun Int.until(to: Int): IntRange {
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY // to - 1 would overflow, and nothing lies below MIN_VALUE
    // The upper bound is excluded: 0 until 3 gives 0..2.
    return IntRange(this, to - 1)
}

public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

public fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

public fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}
