package util

object BitUtils {

    /** The bits of [b] that are set in [mask], e.g. and(0x81, 0x80) gives 0x80. */
    fun and(b: Byte, mask: Int): Int = b.toInt() and mask
}
