/*
 * Requests Android runtime permissions through PermissionX from a FragmentActivity.
 * requestPermissions builds the options, turns the requestCode bit mask into permission strings
 * with findPermission, and uses PermissionRationaleDialog both to explain a denial and to send the
 * user to settings, with the denied names put into the title and message. The final result goes to
 * the success action or, with the denied names joined by commas, to the failure action. The three
 * wrappers only choose the mask and the message texts.
 */
package com.lanvavik.fog.permission

import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.lanvavik.fog2.R
import resource.ResourceStrings

// Permissions whose flag bits are all contained in flags
private fun findPermission(flags: Int): List<String> {
    // The result follows enum declaration order, bits with no matching entry are ignored, and a
    // mask of 0 gives an empty list.
    val permissionTypes = PermissionType.values()

    return permissionTypes.asSequence().filter { permissionType ->
        (permissionType.flag and flags) == permissionType.flag
    }.map {
        Log.d("findPermission", "findPermission: ${it.permission}")
        it.permission
    }.toList()
}

/**
 * The options block runs first, and its callbacks block is then applied to a new
 * PermissionCallbacks, so onSuccess and onFailure replace the defaults before the request starts.
 */
fun <T : FragmentActivity> T.requestPermissions(options: (PermissionOptions.() -> Unit)) {
    val params = PermissionOptions().apply(options)

    val callbacks = PermissionCallbacks().apply(params.permissionResult)

    // Each denied permission string is matched back to its entry and wrapped in 【】, and a string
    // with no entry prints as null. String.format ignores extra arguments, so a title with no
    // format specifier is shown unchanged.
    PermissionX.init(this).permissions(findPermission(params.requestCode)).onExplainRequestReason { explainScope, resultList, goAction ->
        explainScope.showRequestReasonDialog(
            PermissionRationaleDialog(
                this,
                String.format(
                    params.title,
                    resultList.joinToString(",") { e ->
                        "【${PermissionType.values().firstOrNull { it.permission == e }?.permissionName}】"
                    }
                ),
                String.format(
                    params.rationaleMessage,
                    resultList.joinToString(",") { e ->
                        "【${PermissionType.values().firstOrNull { it.permission == e }?.permissionName}】"
                    }
                ),
                resultList
            )
        )
    }.onForwardToSettings { permissionRequestScope, resultList ->
        permissionRequestScope.showForwardToSettingsDialog(
            PermissionRationaleDialog(
                this,
                String.format(
                    params.title,
                    resultList.joinToString(",") { e ->
                        "【${PermissionType.values().firstOrNull { it.permission == e }?.permissionName}】"
                    }
                ),
                String.format(
                    params.settingsMessage,
                    resultList.joinToString(",") { e ->
                        "【${PermissionType.values().firstOrNull { it.permission == e }?.permissionName}】"
                    }
                ),
                resultList
            )
        )
    }.request { allGranted, grantedList, deniedList ->
        if (allGranted) {
            Log.d("RequestPermission", "request: allgranted")
            // This runs only when every requested permission was granted. If no success action was
            // set, nothing runs.
            callbacks.successAction?.invoke()
        } else {
            Log.d("RequestPermission", "request: denied:$deniedList")
            // Denied camera and fine location become their two display names joined as "A,B", in
            // the order PermissionX lists them; an unknown string becomes null.
            callbacks.failureAction?.invoke(deniedList.map {
                PermissionType.values().firstOrNull { permissionType ->
                    permissionType.permission == it
                }?.permissionName
            }.joinToString(","))
        }
    }
}

// The "%s" argument keeps a placeholder for the permission names
fun <T : FragmentActivity> T.requestWriteStorageAndCameraPermission(permissionResult: PermissionCallbacks.() -> Unit) {
    this.requestPermissions {
        // 5 is 1 or 4: write storage and camera; from API 33 storage is asked as READ_MEDIA_IMAGES
        // (512), the external storage permissions cannot be granted there.
        this.requestCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 4 or 512 else 5
        // Only the rationale text changes here; the title keeps its default.
        this.rationaleMessage = getString(R.string.instructions_for_request_permission_for_scanner)
        this.settingsMessage =getString(
            R.string.please_open_the_corresponding_permissions_in_your_application_settings_placeholder,
            ResourceStrings.resToString(R.string.app_name),
            "%s"
        )
        this.permissionResult = permissionResult
    }
}

fun <T : FragmentActivity> T.requestReadWriteStoragePermission(permissionResult: PermissionCallbacks.() -> Unit) {
    this.requestPermissions {
        // 3 is 1 or 2: write and read storage; from API 33 it is READ_MEDIA_IMAGES (512).
        this.requestCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 512 else 3
        this.rationaleMessage = getString(R.string.instructions_for_request_storage_permission)
        this.settingsMessage =
            getString(
                R.string.please_open_the_corresponding_permissions_in_your_application_settings_placeholder,
                ResourceStrings.resToString(R.string.app_name),
                "%s"
            )
        this.permissionResult = permissionResult
    }
}

fun <T : FragmentActivity> T.requestFineLocationPermission(permissionResult: PermissionCallbacks.() -> Unit) {
    this.requestPermissions {
        // 32 is 1 shl 5, so only ACCESS_FINE_LOCATION is asked for on every API level; coarse
        // location (16) is not included.
        this.requestCode = 32
        this.rationaleMessage = getString(R.string.instructions_for_request_bluetooth_permissions)
        this.settingsMessage =
            getString(
                R.string.please_open_the_corresponding_permissions_in_your_application_settings_placeholder,
                ResourceStrings.resToString(R.string.app_name),
                "%s"
            )
        this.permissionResult = permissionResult
    }
}
