/*
 * Describes storage access as a PermissionItem that requests both external-storage read and write,
 * supplies title and explanation resources, and reports granted only when PermissionX confirms
 * both; either one missing gives false.
 */
package com.lanvavik.fog.biz.common

import android.Manifest
import android.content.Context
import com.lanvavik.nullify.R
import com.permissionx.guolindev.PermissionX

class FilesAndMediaPermission : PermissionItem() {

    override val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun getTitleResId(): Int {
        return R.string.permission_files_and_media
    }

    override fun getExplanationResId(): Int {
        return R.string.permission_explain_files_and_media
    }

    override fun isGranted(context: Context): Boolean {
        return PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

}
