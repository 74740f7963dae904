/*
 * Describes the camera permission as a PermissionItem: the permission to request, string resources
 * for its title and explanation, and a grant check asked of PermissionX.
 */
package com.lanvavik.fog.biz.common

import android.Manifest
import android.content.Context
import com.lanvavik.nullify.R
import com.permissionx.guolindev.PermissionX

class CameraPermission : PermissionItem() {

    override val permissions = arrayOf(Manifest.permission.CAMERA)

    override fun getTitleResId(): Int {
        return R.string.permission_camera
    }

    override fun getExplanationResId(): Int {
        return R.string.permission_explain_camera
    }

    override fun isGranted(context: Context): Boolean {
        return PermissionX.isGranted(context, Manifest.permission.CAMERA)
    }

}
