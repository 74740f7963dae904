/*
 * Offers helpers for Base64 without line wrapping, for single-byte hex conversion and for AES in
 * CBC mode with PKCS7 padding. The key and the IV are the UTF-8 bytes of the given strings. Both
 * cipher methods print the stack trace and return null on any exception.
 */
package securePrefs

import android.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {

    fun decodeBase64(s: String?): ByteArray {
        return Base64.decode(s, Base64.NO_WRAP)
    }

    fun encodeBase64(bs: ByteArray?): String {
        return Base64.encodeToString(bs, Base64.NO_WRAP)
    }

    fun byteToHex(b: Byte): String {
        // The mask maps a signed byte to 0..255, so -1 gives "FF" and 10 gives "A", which is then
        // padded to "0A".
        val hex = Integer.toHexString(b.toInt() and 0xff).uppercase(Locale.ROOT)
        return if (hex.length < 2) {
            "0$hex"
        } else {
            hex
        }
    }

    fun decryptAes(bs: ByteArray?, key: String, iv: String): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV. Other lengths
            // make init throw, and the method then returns null.
            val skeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            cipher.init(
                Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(
                    iv.toByteArray(Charsets.UTF_8)
                )
            )
            cipher.doFinal(bs)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun encryptAes(data: ByteArray, key: String, iv: String): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val keyspec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val ivspec = IvParameterSpec(
                iv.toByteArray(Charsets.UTF_8)
            )
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec)
            cipher.doFinal(data)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    //字符串形式的16进制转为字节型的16进制
    fun hexToByte(inHex: String): Byte {
        // Parses an unsigned hex pair and wraps it into a signed byte, so "FF" gives -1 and "0A"
        // gives 10. This reverses byteToHex, and non-hex text throws NumberFormatException.
        return inHex.toInt(16).toByte()
    }

}
