/*
 * Supplies the action leading from account verification to the nullify request screen; only the
 * companion factory can be used.
 */
package com.lanvavik.nullify.security.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvavik.nullify.R

class AccountVerifyDirections private constructor() {
    companion object {
        fun actionToRequestNullify(): NavDirections = ActionOnlyNavDirections(R.id.action_accountVerifyFragment_to_requestNullifyAccountFragment)
    }
}
