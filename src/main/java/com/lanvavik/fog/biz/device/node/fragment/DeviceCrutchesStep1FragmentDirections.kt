/*
 * Creates the NavDirections that moves from the crutches step to the body step. It packs the
 * chosen WearMode into a bundle under "wearMode", the same key that
 * DeviceBodyStep2FragmentArgs.fromBundle reads back.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvavik.fog.biz.device.node.WearMode
import com.lanvavik.fog2.R
import java.io.Serializable

class DeviceCrutchesStep1FragmentDirections {
    private data class ActionDeviceCrutchesStep1FragmentToDeviceBodyStep2Fragment(
        val wearMode: WearMode
    ) : NavDirections {
        override fun getActionId() = R.id.action_deviceCrutchesStep1Fragment_to_deviceBodyStep2Fragment

        override fun getArguments() = Bundle().apply {
            // The branch is decided by WearMode's declared class rather than the instance. If
            // neither interface applies, the exception is thrown when getArguments runs at
            // navigation time, not when the directions object is built.
            if (Parcelable::class.java.isAssignableFrom(WearMode::class.java)) {
                putParcelable("wearMode", this@ActionDeviceCrutchesStep1FragmentToDeviceBodyStep2Fragment.wearMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WearMode::class.java)) {
                putSerializable("wearMode", this@ActionDeviceCrutchesStep1FragmentToDeviceBodyStep2Fragment.wearMode as Serializable)
            } else {
                throw UnsupportedOperationException(WearMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    companion object {
        fun actionToDeviceBodyStep2Fragment(wearMode: WearMode): NavDirections =
            ActionDeviceCrutchesStep1FragmentToDeviceBodyStep2Fragment(wearMode)
    }
}
