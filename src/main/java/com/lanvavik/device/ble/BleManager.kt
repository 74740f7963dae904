/*
 * Keeps one BluetoothClient as a process-wide singleton. It watches a device's connection,
 * subscribes to its notify characteristic once connected, and republishes incoming packets through
 * responseSubject. init must run before anything touches the client. connect registers
 * connectionCallback, which on connect stores the MAC, enables notifications to notifyListener and
 * requests an MTU of 80. notifyListener merges multi-part 0x78 responses and forwards other
 * packets unchanged, while a disconnect resets the merge state and emits an empty array.
 */
package com.lanvavik.device.ble

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.Constants
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import util.PacketUtil
import java.nio.ByteBuffer
import java.util.UUID

/**
 * The private constructor makes getInstance the only way to obtain the object.
 */
internal class BleManager private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy builds the instance once, even when several threads ask for it first
         * at the same time.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BleManager() }

        @JvmStatic
        fun getInstance(): BleManager = instanceLazy.value

        @JvmStatic
        fun getClient(): BluetoothClient = getInstance().client
    }

    /**
     * Set only by init; reading it earlier, for example through isConnected or getClient, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var client: BluetoothClient

    fun init(application: Context) {
        client = BluetoothClient(application)
        // init command factory
        BleCommandFactory.init(application.applicationContext)

        // Process-wide RxJava hook: errors that have no subscriber left to receive them are logged
        // here instead of going to the thread's uncaught handler.
        RxJavaPlugins.setErrorHandler(::logError)
    }

    fun isConnected(bleMac: String?) = client.getConnectStatus(bleMac) == Constants.STATUS_DEVICE_CONNECTED

    /**
     * MAC of the last device that reported a connection; disconnect uses it, and nothing here
     * clears it on disconnect.
     */
    private var mac: String? = null
    private val connectionCallback = object : BleConnectStatusListener() {
        override fun onConnectStatusChanged(mac: String, status: Int) {
            when (status) {
                Constants.STATUS_CONNECTED -> {
                    this@BleManager.mac = mac
                    client.notify(mac, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID, notifyListener)
                    client.requestMtu(mac, 80) { _, _ -> }
                }
                Constants.STATUS_DISCONNECTED -> {
                    client.unnotify(mac, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID) { _ -> }
                    Log.d("【GA10】", "蓝牙连接断开")
                    // Parts of a 0x78 response cut off by the drop are dropped too, so the next
                    // response starts from nothing.
                    notifyListener.resp0x78.clear()
                    notifyListener.expectedSize = 0
                    // Emits an empty array on the same stream as packets, marking the drop for
                    // subscribers.
                    responseSubject.onNext(ByteArray(0))
                }
            }
        }
    }

    fun connect(bleMac: String?) {
        // Only registers the status listener; notifications start once the client reports
        // STATUS_CONNECTED for this MAC.
        client.registerConnectStatusListener(bleMac, connectionCallback)
    }

    /**
     * Responses with command 0x78 arrive in parts keyed by byte 10; they are merged and emitted
     * once their total size matches the length carried by part 0. Other responses are emitted as is.
     */
    private val notifyListener = object : BleNotifyResponse {

        // Total byte length of the 0x78 response, read from part 0; it stays 0 until part 0
        // arrives, and every stored part is at least 11 bytes, so no merge happens before then.
        var expectedSize = 0

        // Parts keyed by their index byte; a repeated index replaces the earlier part instead of
        // adding to the total.
        val resp0x78 = HashMap<Byte, ByteArray>()

        override fun onResponse(code: Int) {
            Log.d("【GA10】", "notifyResponse:$code")
        }

        override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
            Log.i("【GA10】", "onNotify: ${PacketUtil.packet2MsgHex(value).chunked(2).joinToString(" ")}")
            // Byte 9 holds the command; packets shorter than 10 bytes give null and go to the else
            // branch unchanged.
            when (value.getOrNull(9)) {
                0x78.toByte() -> {
                    // Every part needs byte 10 for its index, and part 0 also needs bytes 12 and
                    // 13 for the length.
                    if (value.size < 11 || (value[10] == 0.toByte() && value.size < 14)) {
                        Log.w("【GA10】", "onNotify: incomplete packet, size ${value.size}")
                        return
                    }
                    resp0x78[value[10]] = value
                    if (value[10] == 0.toByte()) {
                        // Total length
                        expectedSize = ByteBuffer.wrap(
                                ByteArray(4).also {
                                    // Bytes 12 and 13 go into the low end of a zeroed 4-byte
                                    // buffer, which is read big-endian, so 0x01 0x2C gives 300.
                                    val lengthBytes = value.copyOfRange(12, 14)
                                    lengthBytes.copyInto(it, 4 - lengthBytes.size, 0, lengthBytes.size)
                                }
                        ).int
                    }

                    Log.i("【GA10】", "resp0x78.size: ${resp0x78.values.sumOf { it.size }}")
                    // The sum counts whole packets, headers included, so the length in part 0 must
                    // cover all parts as received.
                    if (resp0x78.values.sumOf { it.size } == expectedSize) {
                        responseSubject.onNext(resp0x78.values.reduce { acc, bytes -> acc + bytes })

                        // Reset so the next 0x78 response starts empty.
                        resp0x78.clear()
                        expectedSize = 0
                    }
                }
                else -> {
                    responseSubject.onNext(value)
                }
            }
        }
    }

    /**
     * Subscribers get only packets emitted after they subscribe; nothing is replayed.
     */
    val responseSubject: Subject<ByteArray> = PublishSubject.create()

    fun disconnect() {
        // Acts only on the device from the last connection event, and only while the client still
        // reports it connected.
        mac?.let { mac ->
            if (!TextUtils.isEmpty(mac) && isConnected(mac)) client.disconnect(mac)
        }
    }

    private fun logError(e: Throwable) {
        Log.e("【MS11】", e.toString())
    }
}
