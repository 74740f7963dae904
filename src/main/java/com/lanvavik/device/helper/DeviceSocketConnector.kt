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
                DatagramSocket().use { socket ->
                    repeat(ROUNDS) {
                        send(socket, 255, data.size)
                        data.forEachIndexed { i, b -> send(socket, i, b.toInt() and 0xFF) }
                    }
                }
            } catch (e: IOException) {
                Log.e("【MS11】", "EZConnect 发送失败: $e")
            }
        }
    }

    private fun send(socket: DatagramSocket, index: Int, value: Int) {
        val (a, b) = ezConnectGroup.split(".").map { it.toInt().toByte() }
        val group = InetAddress.getByAddress(byteArrayOf(a, b, index.toByte(), value.toByte()))
        socket.send(DatagramPacket(ByteArray(1), 1, group, ezConnectPort))
        Thread.sleep(5)
    }

    companion object {
        private const val ROUNDS = 10
    }
}
