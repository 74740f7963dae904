/*
 * Settings for one permission request, filled in by a block: a bit mask of PermissionType flags,
 * dialog texts later passed to String.format with the names, and the callbacks block.
 */
package com.lanvavik.fog.permission

import com.lanvavik.fog2.R
import resource.ResourceStrings

class PermissionOptions {

    var requestCode: Int = 0

    var title: String = ResourceStrings.resToString(R.string.tips)
    var rationaleMessage: String = ResourceStrings.resToString(R.string.instructions_for_request_permissions)
    var settingsMessage: String = ResourceStrings.resToString(R.string.instructions_for_request_permissions_been_rejected)

    /**
     * Applied to a new PermissionCallbacks; the empty default leaves the default actions in place.
     */
    var permissionResult: (PermissionCallbacks.() -> Unit) = {}

}
