/*
 * Supplies the argument-free action from the pending affairs screen to the nullify confirmation
 * screen, reached only through the companion factory.
 */
package com.lanvavik.nullify.security.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.nullify.R

class NullifyPendingAffairsDirections private constructor() {
    companion object {
        fun actionToConfirmNullify(): NavDirections = ActionOnlyNavDirections(R.id.action_nullifyPendingAffairsFragment_to_confirmNullifyAccountFragment)
    }
}
