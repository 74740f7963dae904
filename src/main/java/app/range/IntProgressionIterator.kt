/*
 * Iterates from first to last by step, ending after the value equal to last is returned.
 */
package app.range

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement: Int = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Empty progressions start at last with hasNext false, so the first call throws. For
        // example, first 1, last 3, step 1 yields 1, 2, 3.
        if (next == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
