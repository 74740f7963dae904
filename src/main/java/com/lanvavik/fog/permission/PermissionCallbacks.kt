/*
 * Holds the two actions a permission request runs when it finishes: a success action, null by
 * default, and a failure action that receives the denied permission names as one string. Only
 * onSuccess and onFailure can replace them.
 */
package com.lanvavik.fog.permission

import android.widget.Toast
import com.lanvavik.fog.App
import com.lanvavik.fog2.R
import resource.ResourceStrings

class PermissionCallbacks {
    var successAction: (() -> Unit)? = null
        private set

    /**
     * Used when onFailure is never called: a short toast with the names formatted into a string
     * resource.
     */
    var failureAction: ((String) -> Unit)? = {
        Toast.makeText(
            App.context,
            ResourceStrings.formatResString(R.string.request_permission_failed_placeholder, it),
            Toast.LENGTH_SHORT
        ).show()
    }
        private set

    fun onFailure(action: (String) -> Unit) {
        failureAction = action
    }

    fun onSuccess(action: () -> Unit) {
        successAction = action
    }
}
