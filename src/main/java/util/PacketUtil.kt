package util

object PacketUtil {

    /** The bytes as upper-case hex, two digits each, e.g. A55A000C. */
    @JvmStatic
    fun packet2MsgHex(packet: ByteArray): String = packet.joinToString("") { String.format("%02X", it) }

    /** The result code in the 1-byte body of a device's socket reply (see utils.ConfigPacket). */
    @JvmStatic
    fun decode(body: ByteArray): Byte = body[0]
}
