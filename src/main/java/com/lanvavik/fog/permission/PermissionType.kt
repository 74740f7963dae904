/*
 * Maps each requestable permission to a bit flag, its Manifest permission string and a display
 * name. A request code ORs flags together, and findPermission picks the entries whose bit is set,
 * so each flag must stay a distinct single bit. The display names are read from string resources
 * once, when the enum is first initialized, and appear in dialog titles, messages and failure
 * text.
 */
package com.lanvavik.fog.permission

import android.Manifest
import com.lanvavik.fog2.R
import resource.ResourceStrings

/**
 * The flag values run from 1 shl 0 to 1 shl 9, so any mask fits in the low ten bits of an Int.
 */
enum class PermissionType(val flag: Int, val permission: String, val permissionName: String) {
    /**
     * Bit 0 (1); together with READ_EXTERNAL_STORAGE it forms mask 3 for storage requests below
     * API 33.
     */
    PERMISSION_WRITE_EXTERNAL_STORAGE(
        1 shl 0,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ResourceStrings.resToString(R.string.permission_WRITE_EXTERNAL_STORAGE)
    ),
    PERMISSION_READ_EXTERNAL_STORAGE(
        1 shl 1,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        ResourceStrings.resToString(R.string.permission_READ_EXTERNAL_STORAGE)
    ),
    /**
     * Bit 2 (4), the only permission that both branches of the camera request include.
     */
    PERMISSION_CAMERA(
        1 shl 2,
        Manifest.permission.CAMERA,
        ResourceStrings.resToString(R.string.permission_CAMERA)
    ),
    PERMISSION_AUDIO_RECORD(
        1 shl 3,
        Manifest.permission.RECORD_AUDIO,
        ResourceStrings.resToString(R.string.permission_AUDIO_RECORD)
    ),
    PERMISSION_COARSE_LOCATION(
        1 shl 4,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        ResourceStrings.resToString(R.string.permission_COARSE_LOCATION)
    ),
    /**
     * Bit 5 (32), which is the whole mask of the fine location request.
     */
    PERMISSION_FINE_LOCATION(
        1 shl 5,
        Manifest.permission.ACCESS_FINE_LOCATION,
        ResourceStrings.resToString(R.string.permission_FINE_LOCATION)
    ),
    PERMISSION_WIFI_STATE(
        1 shl 6,
        Manifest.permission.ACCESS_WIFI_STATE,
        ResourceStrings.resToString(R.string.permission_WIFI_STATE)
    ),
    PERMISSION_NETWORK_STATE(
        1 shl 7,
        Manifest.permission.ACCESS_NETWORK_STATE,
        ResourceStrings.resToString(R.string.permission_ACCESS_NETWORK_STATE)
    ),
    PERMISSION_READ_PHONE_STATE(
        1 shl 8,
        Manifest.permission.READ_PHONE_STATE,
        ResourceStrings.resToString(R.string.permission_READ_PHONE_STATE)
    ),
    // Storage access to pictures from API 33, where the external storage permissions are not granted
    PERMISSION_READ_MEDIA_IMAGES(
        1 shl 9,
        Manifest.permission.READ_MEDIA_IMAGES,
        ResourceStrings.resToString(R.string.permission_READ_MEDIA_IMAGES)
    )
}
