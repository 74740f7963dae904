/*
 * Checks progression iteration, empty ranges, range equality, toString and coerceIn, including the
 * message coerceIn gives when its bounds are reversed.
 */
package app.range

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class RangesTest {
    @Test
    fun iteratesRangesAndProgressions() {
        assertEquals(listOf(1, 3, 5), IntProgressionIterator(1, 5, 2).asSequence().toList())
        assertEquals(listOf(10, 7, 4, 1), (10 downTo 1).step(3).toList())
        assertEquals(listOf(1, 5, 9), (1 until 11).step(4).toList())
        // A range whose end is below its start is empty, so 0 until MIN_VALUE equals EMPTY, and
        // the empty ranges 5..0 and 3..1 count as equal.
        assertEquals(IntRange.EMPTY, 0 until Int.MIN_VALUE)
        assertEquals(IntRange(5, 0), IntRange(3, 1))
        assertEquals("1..3", IntRange(1, 3).toString())
        assertEquals(5, coerceIn(7, 0, 5))
        val e = assertThrows(IllegalArgumentException::class.java) { coerceIn(1, 5, 0) }
        assertEquals("Cannot coerce value to an empty range: maximum 0 is less than minimum 5.", e.message)
    }
}
