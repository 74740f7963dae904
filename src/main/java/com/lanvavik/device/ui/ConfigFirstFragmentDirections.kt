/*
 * Builds the navigation action from the first config step to the second, which carries one Boolean
 * argument; callers get it through the companion factory because the class cannot be constructed.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lanvavik.device.R

class ConfigFirstFragmentDirections private constructor() {
    private data class ActionConfigFirstFragmentToConfigSecondFragment(
        val pwdIncorrect: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_configFirstFragment_to_configSecondFragment
        /**
         * The "pwdIncorrect" key must match the key that ConfigSecondFragmentArgs.fromBundle
         * reads.
         */
        override fun getArguments() = Bundle().apply { putBoolean("pwdIncorrect", pwdIncorrect) }
    }

    companion object {
        fun actionToConfigSecondFragment(pwdIncorrect: Boolean): NavDirections =
            ActionConfigFirstFragmentToConfigSecondFragment(pwdIncorrect)

    }
}
