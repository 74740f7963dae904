package com.lanvavik.fog.biz.common

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat

/**
 * One entry of the privacy and permission list: its title and explanation texts, whether the app
 * holds it, and the runtime request for it.
 */
abstract class PermissionItem {

    @StringRes
    abstract fun getTitleResId(): Int

    @StringRes
    abstract fun getExplanationResId(): Int

    abstract fun isGranted(context: Context): Boolean

    @get:StringRes
    val name: Int
        get() = getTitleResId()

    @get:StringRes
    val description: Int
        get() = getExplanationResId()

    /** The permissions that isGranted checks. */
    protected abstract val permissions: Array<String>

    /**
     * Asks the system for the permissions that isGranted checks.
     */
    fun request(activity: Activity) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 0x70
    }
}
