/*
 * Builds NavDirections for the global action to the config starter destination, with no arguments.
 */
package app.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.device.R

class StarterNavigation {
    companion object {
        fun createStarterAction():NavDirections{
            return ActionOnlyNavDirections(R.id.action_global_configStarterFragment)
        }
    }
}
