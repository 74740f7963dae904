/*
 * Checks that wrapping plain Robolectric preferences moves an existing entry off its plain key,
 * and that each put of one chained edit is stored with encoded key and value yet reads back in
 * clear.
 */
package securePrefs

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptedSharedPreferencesTest {
    private val codec = EncryptedSharedPreferences.BaseCodec.ValueCodec

    @Test
    fun migratesAndEncryptsEveryPutOfAChain() {
        val base = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        base.edit().putInt("a", 1).commit()
        val sp = EncryptedSharedPreferences(base)
        assertFalse(base.contains("a"))
        assertEquals(1, sp.getInt("a", 0))

        sp.edit().putString("k", "v").putBoolean("b", true).commit()
        // A string put stores the encoded value under the encoded key, and both come from the same
        // ValueCodec.
        assertEquals(codec.encode("v"), base.getString(codec.encode("k"), null))
        assertEquals("#@sp01j16CNVbhfpHw8A+/IvziuA==", base.getString(codec.encode("b"), null))
        // Nothing is left under the plain key b.
        assertFalse(base.contains("b"))
        assertEquals("v", sp.getString("k", null))
        assertTrue(sp.getBoolean("b", false))
        assertEquals("#@sp01wPxlRlAnvVu8aov2ZgXCQQ==", codec.encode("a"))
    }
}
