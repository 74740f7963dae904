/*
 * Rebuilds the single wearMode argument from a Bundle handed to a navigation destination. It
 * throws when the key is absent, when the key holds null, or when WearMode is neither Parcelable
 * nor Serializable.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.os.Parcelable
import com.lanvavik.fog.biz.device.node.WearMode
import java.io.Serializable

data class DeviceBodyStep2FragmentArgs(
    val wearMode: WearMode
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceBodyStep2FragmentArgs {
            // The class loader is set before any read so that a Parcelable or Serializable
            // WearMode in the bundle can be resolved with this class's loader.
            bundle.classLoader = DeviceBodyStep2FragmentArgs::
                    class.java.classLoader
            val wearMode : WearMode?
            if (bundle.containsKey("wearMode")) {
                if (Parcelable::class.java.isAssignableFrom(WearMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(WearMode::class.java)) {
                    // A key that is present but mapped to null still reaches the null check below,
                    // so the non-null constructor parameter never receives null.
                    wearMode = bundle.get("wearMode") as WearMode?
                    if (wearMode == null) {
                        throw IllegalArgumentException("Argument \"wearMode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(WearMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wearMode\" is missing and does not have an android:defaultValue")
            }
            return DeviceBodyStep2FragmentArgs(wearMode)
        }
    }
}
