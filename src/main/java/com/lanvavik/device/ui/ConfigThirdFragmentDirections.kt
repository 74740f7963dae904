/*
 * Builds the four navigation actions that leave the third config step. One goes back to the second
 * step with a password flag, and one goes to the failure screen with an Int code. The other two go
 * to the success and unknown-result screens with no arguments.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.device.R

class ConfigThirdFragmentDirections private constructor() {
    private data class ActionConfigThirdFragmentToConfigSecondFragment(
        val pwdIncorrect: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_configThirdFragment_to_configSecondFragment
        /**
         * This is the same "pwdIncorrect" key that ConfigSecondFragmentArgs.fromBundle reads, so
         * passing true re-enters the second step with the flag set.
         */
        override fun getArguments() = Bundle().apply { putBoolean("pwdIncorrect", pwdIncorrect) }
    }

    private data class ActionConfigThirdFragmentToConfigFailedFragment(
        val code: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_configThirdFragment_to_configFailedFragment
        /**
         * Stores the code under the key "code", and the receiving screen must read that same key.
         */
        override fun getArguments() = Bundle().apply { putInt("code", code) }
    }

    companion object {
        fun toConfigSecondFragment(pwdIncorrect: Boolean): NavDirections =
            ActionConfigThirdFragmentToConfigSecondFragment(pwdIncorrect)

        fun toConfigSuccessFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_configThirdFragment_to_configSuccessFragment)

        fun toConfigFailedFragment(code: Int): NavDirections =
            ActionConfigThirdFragmentToConfigFailedFragment(code)

        fun toConfigUnknownFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_configThirdFragment_to_configUnKnowFragment)
    }
}
