/*
 * Builds the navigation action from radar scanning to the result screen, carrying one boolean that
 * ToNullifyFragmentArgs reads back under the same "canNullify" key.
 */
package com.lanvavik.nullify.security.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lanvavik.nullify.R

class RadarScanningDirections private constructor() {
    private data class ActionToToNullify(
        val canNullify: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_radarScanningFragment_to_toNullifyFragment
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The key must match the one ToNullifyFragmentArgs.fromBundle checks, or that call
                // throws for a missing argument.
                result.putBoolean("canNullify", this.canNullify)
                return result
        }

        override fun toString(): String = "ActionRadarScanningFragmentToToNullifyFragment(canNullify=$canNullify)"
    }
    companion object {
        fun actionToToNullify(canNullify: Boolean): NavDirections = ActionToToNullify(canNullify)
    }
}
