/*
 * Returns a new list on each call, ordered camera, location, then files and media.
 */
package com.lanvavik.fog.biz.common

fun getPermissionItems() = listOf<PermissionItem>(
    CameraPermission(),
    LocationPermission(),
    FilesAndMediaPermission()
)
