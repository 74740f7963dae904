/*
 * Supplies the argument-free action from the nullify request screen to the pending affairs screen,
 * through the companion factory only.
 */
package com.lanvavik.nullify.security.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.nullify.R

class RequestNullifyAccountDirections private constructor() {
    companion object {
        fun actionToNullifyPendingAffairs(): NavDirections = ActionOnlyNavDirections(R.id.action_requestNullifyAccountFragment_to_nullifyPendingAffairsFragment)
    }
}
