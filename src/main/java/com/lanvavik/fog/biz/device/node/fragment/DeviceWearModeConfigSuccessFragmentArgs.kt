/*
 * Holds the single required body mode argument of the wear-mode success screen and recovers it
 * from the Bundle built by DeviceNodeConfigStep3FragmentDirections. fromBundle throws
 * IllegalArgumentException when the key is absent or maps to null, and
 * UnsupportedOperationException if BodyMode is neither Parcelable nor Serializable; equality and
 * hashing depend only on that one value.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.os.Parcelable
import com.lanvavik.fog.biz.device.node.BodyMode
import java.io.Serializable

class DeviceWearModeConfigSuccessFragmentArgs(
        val bodyMode: BodyMode
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DeviceWearModeConfigSuccessFragmentArgs

        if (bodyMode != other.bodyMode) return false

        return true
    }

    override fun hashCode(): Int {
        return bodyMode.hashCode()
    }

    override fun toString(): String {
        return "DeviceWearModeConfigSuccessFragmentArgs(bodyMode=$bodyMode)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceWearModeConfigSuccessFragmentArgs {
            // The class loader must be set before get so a Parcelable value can be unmarshalled.
            bundle.classLoader = DeviceWearModeConfigSuccessFragmentArgs::class.java.classLoader
            val __bodyMode : BodyMode?
            if (bundle.containsKey("bodyMode")) {
                if (!Parcelable::class.java.isAssignableFrom(BodyMode::class.java) &&
                        !Serializable::class.java.isAssignableFrom(BodyMode::class.java)) {
                    throw UnsupportedOperationException(BodyMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Read with the untyped get because the value may have been stored either as
                // Parcelable or as Serializable.
                __bodyMode = bundle.get("bodyMode") as BodyMode?
                if (__bodyMode == null) {
                    throw IllegalArgumentException("Argument \"bodyMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bodyMode\" is missing and does not have an android:defaultValue")
            }
            return DeviceWearModeConfigSuccessFragmentArgs(__bodyMode)
        }
    }
}
