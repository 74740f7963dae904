package utils

import packet.Frame
import packet.PacketEncoder

/**
 * Frames of the socket exchange with a device on its own access point (AP mode of the Wi-Fi set-up).
 * Shorter than the BLE frame of packet.Frame: a 7-byte header, then the body.
 *
 * | 0-1       | 2-3                      | 4       | 5       | 6               | 7..  |
 * | 0xA5 0x5A | frame length, big-endian | version | command | XOR of the body | body |
 *
 * 0x01 carries the home Wi-Fi's name and password (PacketEncoder.credentials); 0x02, without a body, ends
 * the exchange. The device answers 0x01 with 0x71 and a 1-byte body, its result code (util.PacketUtil.decode):
 * 0 joined, 1 and 5 other errors, 2 wrong password, 3 busy, 4 band not supported.
 */
object ConfigPacket {
    const val HEADER_LENGTH = 7
    const val CREDENTIALS = 0x01
    const val CLOSE = 0x02

    @JvmStatic
    fun build(ssid: String, pwd: String): ByteArray = frame(CREDENTIALS, PacketEncoder.credentials(ssid, pwd))

    @JvmStatic
    fun close(): ByteArray = frame(CLOSE, ByteArray(0))

    private fun frame(command: Int, body: ByteArray): ByteArray {
        val frame = ByteArray(HEADER_LENGTH + body.size)
        frame[0] = Frame.MAGIC_0.toByte()
        frame[1] = Frame.MAGIC_1.toByte()
        frame[2] = (frame.size shr 8).toByte()
        frame[3] = frame.size.toByte()
        frame[4] = Frame.VERSION.toByte()
        frame[5] = command.toByte()
        frame[6] = body.fold(0) { x, b -> x xor b.toInt() }.toByte()
        body.copyInto(frame, HEADER_LENGTH)
        return frame
    }
}
