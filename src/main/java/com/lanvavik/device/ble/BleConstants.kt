package com.lanvavik.device.ble

import java.util.UUID

/**
 * The wearable's GATT service and its one characteristic: the app writes request frames to it and
 * the device notifies its replies on it.
 */
object BleConstants {
    @JvmField
    val SERVICE_UUID: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")

    @JvmField
    val CHARACTER_UUID: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
}
