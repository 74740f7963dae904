/*
 * Builds NavDirections for the two exits from the body step. One goes to node config step three
 * and carries a BodyMode plus an IntArray of lacking nodes. The other goes to the wear-mode
 * success screen and carries only the BodyMode. Callers get these objects only through the
 * companion factories, because the implementing classes are private. Navigation then reads
 * getActionId to choose the action and getArguments to fill the destination's bundle.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvavik.fog.biz.device.node.BodyMode
import com.lanvavik.fog2.R
import java.io.Serializable

class DeviceBodyStep2FragmentDirections {
    /**
     * Data class equality on an IntArray property compares array references. Two instances with
     * equal node lists held in separate arrays are therefore not equal.
     */
    private data class ActionDeviceBodyStep2FragmentToDeviceNodeConfigStep3Fragment(
        val bodyMode: BodyMode,
        val lackNodes: IntArray
    ) : NavDirections {
        override fun getActionId() = R.id.action_deviceBodyStep2Fragment_to_deviceNodeConfigStep3Fragment

        override fun getArguments() = Bundle().apply {
            // Parcelable is tested first, so a BodyMode implementing both interfaces is stored
            // with putParcelable. The branch depends on the declared class, so every instance
            // takes the same path.
            if (Parcelable::class.java.isAssignableFrom(BodyMode::class.java)) {
                putParcelable("bodyMode", this@ActionDeviceBodyStep2FragmentToDeviceNodeConfigStep3Fragment.bodyMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BodyMode::class.java)) {
                putSerializable("bodyMode", this@ActionDeviceBodyStep2FragmentToDeviceNodeConfigStep3Fragment.bodyMode as Serializable)
            } else {
                throw UnsupportedOperationException(BodyMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // lackNodes is stored under its own key as given, and an empty array passes through
            // unchanged.
            putIntArray("lackNodes", this@ActionDeviceBodyStep2FragmentToDeviceNodeConfigStep3Fragment.lackNodes)
        }
    }

    private data class ActionDeviceBodyStep2FragmentToDeviceWearModeConfigSuccessFragment(
        val bodyMode: BodyMode
    ) : NavDirections {
        override fun getActionId() = R.id.action_deviceBodyStep2Fragment_to_deviceWearModeConfigSuccessFragment

        override fun getArguments() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(BodyMode::class.java)) {
                putParcelable("bodyMode", this@ActionDeviceBodyStep2FragmentToDeviceWearModeConfigSuccessFragment.bodyMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BodyMode::class.java)) {
                putSerializable("bodyMode", this@ActionDeviceBodyStep2FragmentToDeviceWearModeConfigSuccessFragment.bodyMode as Serializable)
            } else {
                throw UnsupportedOperationException(BodyMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    companion object {
        fun actionToDeviceNodeConfigStep3Fragment(bodyMode: BodyMode, lackNodes: IntArray): NavDirections =
            ActionDeviceBodyStep2FragmentToDeviceNodeConfigStep3Fragment(bodyMode, lackNodes)

        fun actionToDeviceWearModeConfigSuccessFragment(bodyMode: BodyMode): NavDirections =
            ActionDeviceBodyStep2FragmentToDeviceWearModeConfigSuccessFragment(bodyMode)
    }
}
