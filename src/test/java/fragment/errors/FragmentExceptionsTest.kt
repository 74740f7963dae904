/*
 * Checks the messages of three fragment exceptions. Each message embeds the fragment's toString,
 * and a null container is printed as "null", so every expected string is built from the same
 * fragment instance.
 */
package fragment.errors

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentExceptionsTest {
    @Test
    fun messagesNameTheFragment() {
        val f = Fragment()
        assertEquals("Attempting to get target fragment from fragment $f", TargetFragmentUsageException(f).message)
        assertEquals("Attempting to reuse fragment $f with previous ID id1", FragmentReuseException(f, "id1").message)
        assertEquals(
            "Attempting to use <fragment> tag to add fragment $f to container null",
            FragmentTagContainerException(f, null).message
        )
    }
}
