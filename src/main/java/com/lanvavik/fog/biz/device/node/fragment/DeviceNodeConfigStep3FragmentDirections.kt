/*
 * Builds the navigation action from step 3 to the wear-mode success screen, packing the body mode
 * under the "bodyMode" key that DeviceWearModeConfigSuccessFragmentArgs.fromBundle reads back.
 * Callers reach the action only through the companion factory, since the outer constructor is
 * private.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvavik.fog.biz.device.node.BodyMode
import com.lanvavik.fog2.R
import java.io.Serializable

class DeviceNodeConfigStep3FragmentDirections private constructor() {
    private data class ActionDeviceNodeConfigStep3FragmentToDeviceWearModeConfigSuccessFragment(
            val bodyMode: BodyMode
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_deviceNodeConfigStep3Fragment_to_deviceWearModeConfigSuccessFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is tried first, so a type implementing both is stored as Parcelable; an
            // enum falls to the Serializable branch.
            if (Parcelable::class.java.isAssignableFrom(BodyMode::class.java)) {
                result.putParcelable("bodyMode", this.bodyMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BodyMode::class.java)) {
                result.putSerializable("bodyMode", this.bodyMode as Serializable)
            } else {
                throw UnsupportedOperationException(BodyMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionToDeviceWearModeConfigSuccessFragment(bodyMode: BodyMode): NavDirections =
                ActionDeviceNodeConfigStep3FragmentToDeviceWearModeConfigSuccessFragment(bodyMode)
    }
}
