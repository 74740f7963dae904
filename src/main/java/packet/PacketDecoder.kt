package packet

import app.exception.InvalidPacketException

/**
 * Reads the reply frames of the wearable; the layout is described in [Frame]. A frame that is empty
 * (BleManager's sign of a lost link), cut short, damaged or of another command throws
 * InvalidPacketException.
 */
object PacketDecoder {

    /** The result code of a reply. */
    @JvmStatic
    fun decodeByte(frame: ByteArray, cmd: Byte): Byte = check(frame, cmd, 0)[Frame.CODE]

    @JvmStatic
    fun decodeNodeStatus(frame: ByteArray, cmd: Byte): NodeStatus {
        check(frame, cmd, 4)
        return NodeStatus().apply {
            mode = frame.u(0)
            waist = frame.u(1)
            left = frame.u(2)
            right = frame.u(3)
        }
    }

    @JvmStatic
    fun decodeControlState(frame: ByteArray, cmd: Byte): ControlState {
        check(frame, cmd, 4)
        return ControlState().apply {
            left = frame.u(0)
            right = frame.u(1)
            waist = frame.u(2)
            mode = frame[Frame.PAYLOAD + 3]
        }
    }

    private fun ByteArray.u(i: Int) = this[Frame.PAYLOAD + i].toInt() and 0xFF

    private fun check(frame: ByteArray, cmd: Byte, payload: Int): ByteArray {
        if (frame.isEmpty()) throw InvalidPacketException("empty frame: the link to the device was lost")
        if (frame.size < Frame.PAYLOAD + payload) throw InvalidPacketException("frame of ${frame.size} bytes is too short")
        if (frame[0] != Frame.MAGIC_0.toByte() || frame[1] != Frame.MAGIC_1.toByte()) {
            throw InvalidPacketException("frame does not start with A5 5A")
        }
        // A joined 0x78 reply is longer than the length of its first part.
        val length = ((frame[Frame.LENGTH].toInt() and 0xFF) shl 8) or (frame[Frame.LENGTH + 1].toInt() and 0xFF)
        if (length < Frame.PAYLOAD + payload || length > frame.size) throw InvalidPacketException("bad frame length $length")
        if (frame[Frame.CHECKSUM] != Frame.checksum(frame, length)) throw InvalidPacketException("bad checksum")
        if (frame[Frame.COMMAND] != cmd) {
            throw InvalidPacketException(String.format("reply 0x%02X where 0x%02X was expected", frame[Frame.COMMAND], cmd))
        }
        return frame
    }
}
