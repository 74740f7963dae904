/*
 * Checks that Int maps to the primitive int class by getJavaClass but to Integer by
 * getJavaObjectType, while String maps to String both ways.
 */
package reflect.classes

import org.junit.Assert.assertEquals
import org.junit.Test

class ReflectClassesTest {
    @Test
    fun mapsBetweenKotlinAndJavaClasses() {
        assertEquals(String::class.java, String::class.getJavaClass())
        assertEquals(Integer.TYPE, Int::class.getJavaClass())
        assertEquals(Integer::class.java, Int::class.getJavaObjectType())
        assertEquals(String::class.java, String::class.getJavaObjectType())
        assertEquals(String::class, String::class.java.getKotlinClass())
    }
}
