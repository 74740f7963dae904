package com.lanvavik.device.helper

import android.app.Application
import android.util.Log
import packet.PacketEncoder
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

/** EZ-Connect's first two address bytes and port (also read from the system properties ezconnect.group/ezconnect.port). */
var ezConnectGroup: String = System.getProperty("ezconnect.group") ?: "239.126"
var ezConnectPort: Int = System.getProperty("ezconnect.port")?.toInt() ?: 7000

/**
 * EZ-Connect: hands the home Wi-Fi's name and password to a device that is on no network yet and listens
 * to the air. Each data byte goes out as the address of a UDP multicast datagram, 239.126.<index>.<byte>,
 * which the device reads from the frame's multicast MAC address; 239.126.255.<size> starts each round.
 * The data: the credentials of PacketEncoder, the device's access-point name (one length byte, UTF-8) so
 * that only that device takes them, and the tag it then announces over NSD (TXT "uuid").
 */
class DeviceSocketConnector(application: Application) {

    fun connect(ssid: String, pwd: String, name: String, uuid: String) {
        val deviceName = name.toByteArray(Charsets.UTF_8)
        val data = PacketEncoder.credentials(ssid, pwd) + byteArrayOf(deviceName.size.toByte()) + deviceName +
                uuid.toByteArray(Charsets.UTF_8)
        thread(name = "ez-connect") {
            try {
                val group = ezConnectGroup.split(".").map { it.toInt().toByte() }.toByteArray()
                DatagramSocket().use { socket ->
                    repeat(ROUNDS) {
                        send(socket, group, 255, data.size)
                        data.forEachIndexed { i, b -> send(socket, group, i, b.toInt() and 0xFF) }
                    }
                }
            } catch (e: IOException) {
                Log.e("【MS11】", "EZConnect 发送失败: $e")
            }
        }
    }

    /** One datagram to <group>.<index>.<value>, the group being the address's first two bytes. */
    private fun send(socket: DatagramSocket, group: ByteArray, index: Int, value: Int) {
        val address = InetAddress.getByAddress(group + byteArrayOf(index.toByte(), value.toByte()))
        socket.send(DatagramPacket(ByteArray(1), 1, address, ezConnectPort))
        Thread.sleep(5)
    }

    companion object {
        private const val ROUNDS = 10
    }
}
