/*
 * Supplies the navigation action from the second config step to the third, which takes no
 * arguments, through a companion factory.
 */
package com.lanvavik.device.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.device.R

class ConfigSecondFragmentDirections private constructor() {
    companion object {
        fun toConfigThirdFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_configSecondFragment_to_configThirdFragment)
    }
}
