/*
 * Wraps SharedPreferences so that every put stores both key and value as encoded strings: a
 * prefix, a two-hex-digit codec version, then Base64 AES ciphertext. Reads re-encode the plain key
 * to find its entry, which only works because encoding one input always gives the same text under
 * the fixed key and IV. If no encoded key exists, reads fall back to the plain key. On first
 * construction, the unencoded entries are rewritten through the encoding editor and a marker flag
 * is stored. Bulk reads, string sets and change listeners throw UnsupportedOperationException.
 */
package securePrefs

import android.content.SharedPreferences
import app.log.LogUtil
import java.lang.reflect.Proxy

/**
 *  带有加密功能的SP。
 * */
class EncryptedSharedPreferences(private val base: SharedPreferences) : SharedPreferences {

    init {
        // The marker is written through the encoding editor, so on later runs this lookup finds
        // its encoded key and parses the decoded "true".
        if (!getBoolean("key_has_replace", false)) {
            // 替换明文key 的数据转为密文key
            val baseEditor = base.edit()
            val edit = edit()
            val entries = base.all.entries
            val iterator = entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val key = next.key
                val value = next.value
                val codec = BaseCodec.ValueCodec
                // Keys that already carry the prefix are left as they are. Each other key is
                // removed from base and re-put in encoded form.
                if (!codec.isEncoded(key)) {
                    baseEditor.remove(key)
                    if (value is Int) {
                        edit.putInt(key, value)
                    } else if (value is Long) {
                        edit.putLong(key, value)
                    } else if (value is String) {
                        edit.putString(key, value)
                    } else if (value is Float) {
                        edit.putFloat(key, value)
                    } else if (value is Boolean) {
                        edit.putBoolean(key, value)
                    }
                }
            }
            // The encoded copies are committed before the plain keys are removed, and the marker
            // is written last. An interrupted migration therefore runs again on the next
            // construction.
            edit.commit()
            baseEditor.commit()
            edit().putBoolean("key_has_replace", true).commit()
        }
    }

    private fun containsEncrypted(key: String?): Boolean {
        return base.contains(BaseCodec.ValueCodec.encode(key))
    }

    private fun containsPlain(key: String?): Boolean {
        return base.contains(key)
    }

    /**
     * 明文key或密文key任一存在即返回true。
     * */
    override fun contains(key: String?): Boolean {
        return containsPlain(key) || containsEncrypted(key)
    }

    override fun edit(): SharedPreferences.Editor {
        // 对每一个 put 操作对key 值进行加密
        val actualEdit = base.edit()
        // Each typed put stores its value as text. For example, putInt("n", 5) becomes
        // putString(encode("n"), encode("5")), and the typed getters parse the text back.
        return Proxy.newProxyInstance(
            base.javaClass.classLoader, arrayOf(
                SharedPreferences.Editor::class.java
            )
        ) { proxy, method, args ->
            when (method.name) {
                "putString", "putBoolean", "putFloat", "putLong", "putInt" -> {
                    val key = args[0] as String
                    val codec = BaseCodec.ValueCodec
                    val encodeKey = codec.encode(key)
                    LogUtil.tag("SharedPreferencesProxy").log("putString before key:${args[0]}  value:${args[1]}")
                    // A null putString value encodes to null, and the base editor treats a null
                    // string as a removal.
                    val encodeValue = codec.encode(args[1]?.toString())
                    LogUtil.tag("SharedPreferencesProxy").log("putString after key:$encodeKey  value:$encodeValue")
                    actualEdit.putString(encodeKey, encodeValue)
                    // The proxy, not the base editor, is handed back, so the next put in a chain
                    // is encoded too.
                    proxy
                }
                "remove" -> {
                    val key = args[0] as String
                    val encodeKey = BaseCodec.ValueCodec.encode(key)
                    // Both the plain and the encoded form are removed, so a leftover plain value
                    // cannot show up through the read fallback.
                    actualEdit.remove(key).remove(encodeKey)
                    proxy
                }
                "putStringSet" -> {
                    throw UnsupportedOperationException()
                }
                else -> {
                    // clear, commit, apply and the like go to the base editor. A returned base
                    // editor is swapped for the proxy so that chained puts stay encoded.
                    method.invoke(actualEdit, *(args ?: emptyArray())).let { if (it === actualEdit) proxy else it }
                }
            }
        } as SharedPreferences.Editor
    }

    override fun getAll(): MutableMap<String, *> {
        // 不支持的获取所有明文的方法
        throw UnsupportedOperationException()
    }

    /**
     * 先判断是否有对应的密文key，有则取密文key的值，否则取明文key的值。
     * */
    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return if (containsEncrypted(key)) {
            // The decoded string is parsed, and a null from failed decryption yields defValue.
            // toBoolean never throws, but the numeric getters throw NumberFormatException on text
            // that is not a number.
            getString(key, defValue.toString())?.toBoolean() ?: defValue
        } else {
            base.getBoolean(key, defValue)
        }
    }

    /**
     * 先判断是否有对应的密文key，有则取密文key的值，否则取明文key的值。
     * */
    override fun getFloat(key: String?, defValue: Float): Float {
        return if (containsEncrypted(key)) {
            getString(key, defValue.toString())?.toFloat() ?: defValue
        } else {
            base.getFloat(key, defValue)
        }
    }

    /**
     * 先判断是否有对应的密文key，有则取密文key的值，否则取明文key的值。
     * */
    override fun getInt(key: String?, defValue: Int): Int {
        return if (containsEncrypted(key)) {
            getString(key, defValue.toString())?.toInt() ?: defValue
        } else {
            base.getInt(key, defValue)
        }
    }

    /**
     * 先判断是否有对应的密文key，有则取密文key的值，否则取明文key的值。
     * */
    override fun getLong(key: String?, defValue: Long): Long {
        return if (containsEncrypted(key)) {
            getString(key, defValue.toString())?.toLong() ?: defValue
        } else {
            base.getLong(key, defValue)
        }
    }

    /**
     * 优先获取密文key的值，密文key不存在则获取明文key的值，再解码返回。
     * */
    override fun getString(key: String?, defValue: String?): String? {
        val codec = BaseCodec.ValueCodec
        val encodeKey = codec.encode(key)
        // With no encoded entry, the plain key is read. Its unprefixed value then passes through
        // decode unchanged.
        val finalKey = if (base.contains(encodeKey)) encodeKey else key
        val strValue = base.getString(finalKey, defValue)
        LogUtil.tag("SharedPreferencesProxy").log("getString before key:$finalKey  value:$strValue")
        // defValue also passes through decode, so an unprefixed default comes back as given.
        val decode = codec.decode(strValue)
        LogUtil.tag("SharedPreferencesProxy").log("getString after key:$key  value:$decode")
        return decode
    }

    override fun getStringSet(key: String?, defValue: MutableSet<String>?): MutableSet<String> {
        throw UnsupportedOperationException()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * Every stored encoded string carries the version of the codec that wrote it, and decode uses
     * that version to pick a codec.
     */
    sealed class BaseCodec(val version: Byte) {
        companion object ValueCodec {
            private val defaultCodec: AesCodec = AesCodec

            fun encode(value: String?): String? {
                if (value == null) {
                    return null
                }
                // For example, "abc" becomes "#@sp" + "01" + Base64 of its AES ciphertext.
                return PREFIX + CryptoUtil.byteToHex(defaultCodec.version) + defaultCodec.encodeAes(
                    value
                )
            }

            fun isEncoded(data: String): Boolean {
                // At most the first four characters are compared. An empty key slices IntRange(0,
                // -1) to "", which is not equal to PREFIX, so the result is false.
                return data.slice(IntRange(0, (PREFIX.length - 1).coerceAtMost(data.length - 1))) == PREFIX
            }

            fun decode(value: String?): String? {
                if (value == null || value.isEmpty()) {
                    return value
                }
                val prefix =
                    value.slice(IntRange(0, (PREFIX.length - 1).coerceAtMost(value.length - 1)))
                return if (prefix == PREFIX) {
                    // The two characters after the prefix give the version, so "#@sp01…" gives 1
                    // and the rest goes to AesCodec.
                    val version =
                        value.slice(IntRange(PREFIX.length, PREFIX.length + 1))
                    val data = value.substring(PREFIX.length + 2)
                    when (CryptoUtil.hexToByte(version)) {
                        PlainCodec.version -> {
                            PlainCodec.decodePlain(data)
                        }

                        AesCodec.version -> {
                            AesCodec.decodeAes(data)
                        }
                        else -> {
                            // A prefixed value with a version of 2 or more throws here instead of
                            // being returned.
                            throw Exception("Unknown sp version")
                        }
                    }
                } else {
                    // A value without the prefix is treated as plain text.
                    PlainCodec.decodePlain(value)
                }
            }
        }
    }

    /**
     * Version 0 holds no transformation, so the data after the header is returned as stored.
     */
    object PlainCodec : BaseCodec(0.toByte()) {
        fun decodePlain(data: String): String {
            return data
        }
    }

    /**
     * Version 1 is the codec that encode uses for all writes.
     */
    object AesCodec : BaseCodec(1.toByte()) {
        fun encodeAes(data: String): String {
            return CryptoUtil.encodeBase64(
                CryptoUtil.encryptAes(
                    data.toByteArray(Charsets.UTF_8),
                    "REPLACE_WITH_KEY",
                    "0102030405060708"
                )
            )
        }

        fun decodeAes(data: String): String? {
            return CryptoUtil.decryptAes(
                CryptoUtil.decodeBase64(
                    data
                ),
                "REPLACE_WITH_KEY",
                "0102030405060708"
            )?.let {
                // Decryption failure gives null, and getString then returns that null.
                String(
                    it, charset = Charsets.UTF_8
                )
            }
        }
    }

    companion object {
        /**
         * Marks encoded keys and values. Any key starting with these four characters counts as
         * encoded during migration.
         */
        private const val PREFIX = "#@sp"
    }
}
