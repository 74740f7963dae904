package com.lanvavik.device.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.device.R
import app.nav.StarterNavigation

/**
 * Directions from the unknown-result screen: to the success screen, back to the first step (green light)
 * or to the second (blue light; pwdIncorrect keeps its default, false).
 */
class ConfigUnKnowFragmentDirections private constructor() {
    companion object {
        fun toConfigSuccessFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_configUnKnowFragment_to_configSuccessFragment)
        fun actionToFirst(): NavDirections = ActionOnlyNavDirections(R.id.action_configUnKnowFragment_to_configFirstFragment)
        fun actionToSecond(): NavDirections = ActionOnlyNavDirections(R.id.action_configUnKnowFragment_to_configSecondFragment)
        /**
         * Passes through whatever StarterNavigation supplies.
         */
        fun defaultAction(): NavDirections = StarterNavigation.createStarterAction()
    }
}
