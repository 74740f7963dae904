/*
 * Describes location access as a PermissionItem that requests both fine and coarse location,
 * supplies title and explanation resources, and reports granted only when PermissionX confirms
 * both; either one missing gives false.
 */
package com.lanvavik.fog.biz.common

import android.Manifest
import android.content.Context
import com.lanvavik.nullify.R
import com.permissionx.guolindev.PermissionX

class LocationPermission : PermissionItem() {

    override val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun getTitleResId(): Int {
        return R.string.permission_location
    }

    override fun getExplanationResId(): Int {
        return R.string.permission_explain_location
    }

    override fun isGranted(context: Context): Boolean {
        return PermissionX.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionX.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

}
