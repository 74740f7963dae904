/*
 * Supplies the argument-free action from the result screen to account verification, via the
 * companion factory.
 */
package com.lanvavik.nullify.security.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.nullify.R

class ToNullifyDirections private constructor() {
    companion object {
        fun actionToAccountVerify(): NavDirections = ActionOnlyNavDirections(R.id.action_toNullifyFragment_to_accountVerifyFragment)
    }
}
