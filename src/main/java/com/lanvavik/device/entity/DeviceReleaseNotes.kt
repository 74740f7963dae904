/*
 * Holds one release notes entry and decides from its version whether it can be shown.
 */
package com.lanvavik.device.entity

import androidx.annotation.Keep

@Keep
data class DeviceReleaseNotes(
    val category: Int,
    val createAt: String,
    val model: String,
    val name: String,
    val updateLog: String?,
    val updateLogEn: String?,
    val url: String,
    val version: String,
    val versionCode: Int
) {

    /**
     * The text before the first '.' is compared as a string, so '2.3.1' gives '2', which sorts
     * after '1.0.0'; a version with no dot makes substring throw, and the result is false.
     */
    val canReleaseNotesShow get() = runCatching {
        val major = version.substring(0, version.indexOf("."))
        check(major >= "1.0.0")
    }.isSuccess
}
