package com.lanvavik.device.ble

import android.content.Context
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.Constants
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import packet.PacketDecoder
import packet.PacketEncoder
import util.PacketUtil
import java.io.IOException
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sends frames to a device over BLE. Each Observable connects when subscribed (if the link is not up),
 * emits once and completes; replies arrive on BleManager's responseSubject.
 */
object BleCommandFactory {

    private lateinit var client: BluetoothClient
    private var logWriter: Writer? = null

    /** Called by BleManager.init with the same context, after it has made the client. */
    @JvmStatic
    fun init(context: Context) {
        client = BleManager.getClient()
    }

    /** Sent frames and connection results are also written here; null stops it. */
    @JvmStatic
    fun setLogWriter(writer: Writer?) {
        synchronized(this) { logWriter = writer }
    }

    /**
     * Emits true once the link is up and BleManager has been told to enable notifications; an
     * error if the device cannot be reached.
     */
    @JvmStatic
    fun connect(mac: String?): Observable<Boolean> = Observable.create { emitter ->
        if (mac.isNullOrEmpty()) {
            emitter.onError(IllegalArgumentException("no Bluetooth address"))
            return@create
        }
        BleManager.getInstance().connect(mac)
        client.connect(mac) { code ->
            log("connect $mac: $code")
            if (code == Constants.REQUEST_SUCCESS) {
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.tryOnError(IOException("could not connect to $mac"))
            }
        }
    }

    /** Writes one frame, connecting first if needed; emits true when the device has taken it. */
    @JvmStatic
    fun writeCommand(mac: String, bytes: ByteArray): Observable<Boolean> =
        connect(mac).flatMap {
            Observable.create<Boolean> { emitter ->
                log("write $mac: ${PacketUtil.packet2MsgHex(bytes)}")
                client.write(mac, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID, bytes) { code ->
                    if (code == Constants.REQUEST_SUCCESS) {
                        emitter.onNext(true)
                        emitter.onComplete()
                    } else {
                        emitter.tryOnError(IOException("could not write to $mac"))
                    }
                }
            }
        }

    /** Asks the device for its wear mode; emits whether it answered with success. */
    @JvmStatic
    fun readWearMode(mac: String): Observable<Boolean> =
        Observable.zip(
            writeCommand(mac, PacketEncoder.encodeWearModeRequest()),
            BleManager.getInstance().responseSubject,
            BiFunction { _: Boolean, bytes: ByteArray -> PacketDecoder.decodeByte(bytes, 0x77) == 0.toByte() }
        )

    private fun log(line: String) {
        synchronized(this) {
            try {
                logWriter?.run {
                    write("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(Date())} BLE $line\n")
                    flush()
                }
            } catch (ignored: IOException) {
            }
        }
    }
}
