/*
 * Closed integer range with step 1 that names its bounds start and endInclusive and treats every
 * empty range as equal to every other.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.range

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    public val start: Int get() = first

    public val endInclusive: Int get() = last

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
            other is IntRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1, which matches equals.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
