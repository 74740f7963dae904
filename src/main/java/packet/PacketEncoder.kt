package packet

/**
 * Builds the request frames the app writes to the wearable; the layout is described in [Frame].
 */
object PacketEncoder {

    /** Sets the wear mode in one step (1 crutches or waist, 3 feet); answered by 0x71. */
    @JvmStatic
    fun encodeByteValue(mode: Byte): ByteArray = frame(0x01, mode)

    /** Asks which nodes are on; answered by 0x72 with mode, waist, left, right. */
    @JvmStatic
    fun encodeStatusRequest(): ByteArray = frame(0x02)

    /** Releases the nodes before a new wear mode; answered by 0x73, bit 7 set for the new process. */
    @JvmStatic
    fun encodeRelease(): ByteArray = frame(0x03)

    /** Writes laser level, frequency, volume and output mode; answered by 0x74. */
    @JvmStatic
    fun encodeRange(left: Int, right: Int, waist: Byte, mode: Byte): ByteArray =
        frame(0x04, left.toByte(), right.toByte(), waist, mode)

    /** Asks for the settings; answered by 0x75 with left, right, waist, mode. */
    @JvmStatic
    fun encodeReset(): ByteArray = frame(0x05)

    /** Sends the ids of the nodes still to be paired; answered by 0x76. */
    @JvmStatic
    fun encodeLackNodes(nodes: ByteArray): ByteArray = frame(0x06, *nodes)

    /** The node-pairing request with two empty node ids: asks for the pairing state; answered by 0x76. */
    @JvmStatic
    fun encodeTwoBytes(): ByteArray = frame(0x06, 0, 0)

    /** Asks for the wear mode; answered by 0x77 with the mode. */
    @JvmStatic
    fun encodeWearModeRequest(): ByteArray = frame(0x07)

    /** Sets the wear mode after a release (1 crutches or waist, 3 feet); answered by 0x79. */
    @JvmStatic
    fun encodeValue(mode: Byte): ByteArray = frame(0x09, mode)

    /**
     * Gives the device the home Wi-Fi's name and password; answered by 0x70 (0 joined, 1 wrong password,
     * 2 and 3 band not supported, 4 not on its base).
     */
    @JvmStatic
    fun encodeWifiConfig(ssid: String, pwd: String): ByteArray = frame(0x00, *credentials(ssid, pwd))

    /** Name and password, each as one length byte and its UTF-8 bytes; also the body of utils.ConfigPacket.build. */
    internal fun credentials(ssid: String, pwd: String): ByteArray {
        val name = ssid.toByteArray(Charsets.UTF_8)
        val password = pwd.toByteArray(Charsets.UTF_8)
        return byteArrayOf(name.size.toByte()) + name + byteArrayOf(password.size.toByte()) + password
    }

    private fun frame(command: Int, vararg payload: Byte): ByteArray {
        val frame = ByteArray(Frame.PAYLOAD + payload.size)
        frame[0] = Frame.MAGIC_0.toByte()
        frame[1] = Frame.MAGIC_1.toByte()
        frame[Frame.LENGTH] = (frame.size shr 8).toByte()
        frame[Frame.LENGTH + 1] = frame.size.toByte()
        frame[4] = Frame.VERSION.toByte()
        frame[5] = Frame.TO_DEVICE.toByte()
        frame[Frame.COMMAND] = command.toByte()
        payload.copyInto(frame, Frame.PAYLOAD)
        frame[Frame.CHECKSUM] = Frame.checksum(frame, frame.size)
        return frame
    }
}
