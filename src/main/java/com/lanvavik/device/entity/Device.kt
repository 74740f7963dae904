/*
 * Device holds a bound device's five fields and derives display values from them: ssid-style
 * strings from chId, a BLE MAC with its octets reversed, series flags and resource ids chosen by
 * category. Parcelable is written by hand, so the five fields are written and read in the same
 * fixed order.
 */
package com.lanvavik.device.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import resource.BravoTwistResource
import resource.DefaultDeviceResource
import resource.DeviceResource
import resource.SkyWalkResource

@Keep
data class Device(
    val chId: String?,
    val model: String?,
    val bindStatus: Int,
    val category: Int,
    val bluetoothMAC: String?
) : Parcelable {

    /**
     * Takes the part of chId before the first '-' and joins it in two-character groups with ':',
     * so 'A1B2C3-07' gives 'A1:B2:C3'; a null chId gives null.
     */
    val bSsid get() = runCatching { chId?.split("-")?.first()?.chunked(2)?.joinToString(":") }.getOrDefault("")

    /**
     * Device ssid, built from a model prefix and part of chId
     */
    val ssid
        get() = runCatching {
            // Categories 1 and 2 share the TC20 prefix, 4 uses MS11, and any other falls back to
            // the model; category 4 with chId 'ab12xyz' gives 'MS11-AB12'.
            val prefix = when (category) {
                1, 2 -> PREFIX_TC20
                4 -> PREFIX_MS11
                else -> "$model-"
            }
            "$prefix${chId?.take(4)?.uppercase()}"
        }.getOrDefault("")

    /** Is devices paired?  */
    val isPaired get() = bindStatus == 1

    /** Get real devices ble mac address.  */
    val realBleMac get() = bluetoothMAC?.split(":")?.reversed()?.joinToString(":")

    /** Is hypnos series devices */
    val isHypnos get() = category == 4

    /** Is bravo twist series devices */
    val isBravoTwist get() = category == 2

    /** Is skywalk series devices */
    val isSkyWalk get() = category == 3

    /**
     * Cover, name, power and prompt ids all come from getInfo, so they always come from one
     * resource set for the category.
     */
    val coverResId get() = getCoverResId(category)

    val nameResId get() = getNameResId(category)

    val powerResId get() = getInfo(category).powerResId

    val promptResId get() = getInfo(category).promptResId

    companion object {
        fun getCoverResId(category: Int) = getInfo(category).coverResId

        fun getNameResId(category: Int) = getInfo(category).nameResId

        /**
         * Only categories 3 and 2 have their own resources; 1, 4 and every other value share
         * DefaultDeviceResource.
         */
        private fun getInfo(category: Int): DeviceResource = when (category) {
            3 -> SkyWalkResource
            2 -> BravoTwistResource
            else -> DefaultDeviceResource
        }

        /**
         * Builds an already bound device: bindStatus is fixed at 1, so isPaired is true.
         */
        fun create(
            category: Int,
            chId: String,
            model: String,
            bluetoothMAC: String?
        ) = Device(chId, model, 1, category, bluetoothMAC)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Device?> {
            // Reads fields in exactly the order writeToParcel writes them; changing one order
            // without the other shifts every later value.
            override fun createFromParcel(source: Parcel): Device? {
                val chId = source.readString()
                val model = source.readString()
                val bindStatus = source.readInt()
                val category = source.readInt()
                val bluetoothMAC = source.readString()
                return Device(chId, model, bindStatus, category, bluetoothMAC)
            }

            override fun newArray(size: Int): Array<Device?> {
                return arrayOfNulls(size)
            }
        }

        const val PREFIX_MS11 = "MS11-"
        const val PREFIX_TC20 = "TC20-"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(chId)
        out.writeString(model)
        out.writeInt(bindStatus)
        out.writeInt(category)
        out.writeString(bluetoothMAC)
    }
}
