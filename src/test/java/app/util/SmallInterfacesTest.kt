/*
 * Implements ByteReader and PropertyDelegate in the smallest way and checks them along with
 * Preconditions.requireNonNull and a Function2 lambda.
 */
package app.util

import app.bytes.ByteReader
import app.delegate.PropertyDelegate
import app.function.Function2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.reflect.KProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SmallInterfacesTest {
    private class ShortReader : ByteReader {
        override fun getSize() = 2
        /**
         * ByteBuffer reads two bytes as a short in the given order; bytes 1, 2 big-endian give 1 *
         * 256 + 2 = 258.
         */
        override fun readInt(bytes: ByteArray, order: ByteOrder) = ByteBuffer.wrap(bytes).order(order).short.toInt()
    }

    private class Answer : PropertyDelegate<Any?, Int> {
        override operator fun getValue(thisRef: Any?, property: KProperty<*>) = 42
    }

    @Test
    fun preconditionsDelegateReaderAndFunctions() {
        assertEquals("x", Preconditions.requireNonNull("x"))
        // A null argument must throw NullPointerException with exactly this message.
        val e = assertThrows(NullPointerException::class.java) { Preconditions.requireNonNull<String>(null) }
        assertEquals("The input parameter is null.", e.message)
        // x is delegated, so each read of it calls Answer.getValue.
        val x by Answer()
        assertEquals(42, x)
        assertEquals(258, ShortReader().readInt(byteArrayOf(1, 2), ByteOrder.BIG_ENDIAN))
        assertEquals(5, Function2<Int, Int, Int> { a, b -> a + b }.invoke(2, 3))
    }
}
