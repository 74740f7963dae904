package packet

/**
 * Layout of a frame, the same in both directions (indices are byte offsets):
 *
 * | 0-1        | 2-3                      | 4       | 5                        | 6-7      | 8                       |
 * | 0xA5 0x5A  | frame length, big-endian | version | 0x01 to / 0x02 from dev. | reserved | XOR of bytes 9..length-1 |
 *
 * | 9       | 10                         | 11                            | 12..          |
 * | command | part index (0 if one part) | result code (0 in a request)  | payload       |
 *
 * A reply's command is its request's command with 0x70 added (request 0x02 is answered by 0x72).
 * A 0x78 reply comes in parts that BleManager joins; part 0 carries the joined size in bytes 12-13.
 */
internal object Frame {
    const val MAGIC_0 = 0xA5
    const val MAGIC_1 = 0x5A
    const val VERSION = 0x01
    const val TO_DEVICE = 0x01
    const val LENGTH = 2
    const val CHECKSUM = 8
    const val COMMAND = 9
    const val PART = 10
    const val CODE = 11
    const val PAYLOAD = 12

    fun checksum(frame: ByteArray, end: Int): Byte {
        var x = 0
        for (i in COMMAND until end) x = x xor frame[i].toInt()
        return x.toByte()
    }
}
