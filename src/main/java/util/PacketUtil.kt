package util

object PacketUtil {

    /** The bytes as upper-case hex, two digits each, e.g. A55A000C. */
    @JvmStatic
    fun packet2MsgHex(packet: ByteArray): String = packet.joinToString("") { String.format("%02X", it) }
}
