package com.lanvavik.device.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.device.R
import app.nav.StarterNavigation

/**
 * Directions from the unknown-result screen. The only own action leads to the success screen.
 */
class ConfigUnKnowFragmentDirections private constructor() {
    companion object {
        fun toConfigSuccessFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_configUnKnowFragment_to_configSuccessFragment)
        /**
         * Passes through whatever StarterNavigation supplies.
         */
        fun defaultAction(): NavDirections = StarterNavigation.defaultAction()
    }
}
