/*
 * Holds a paired device's ids, versions, bind time and cover, and derives two flags from the
 * software version and ezNetwork.
 */
package com.lanvavik.device.entity

import androidx.annotation.Keep

@Keep
data class PairedDevice(
        var chId: String,
        var userId: Long = 0L,
        var hardwareVersion: String,
        var softwareVersion: String,
        var boundAt: Long = 0L,
        var model: String?,
        var coverUrl: String?,
        var ezNetwork: Int = 0
) {

    val canReleaseNotesShow: Boolean
        get() = runCatching {
            // Without a dot, indexOf gives -1, substring throws, and runCatching turns that into
            // false.
            val version = softwareVersion.substring(0, softwareVersion.indexOf("."))
            // This compares strings, not numbers: "2.3.1" gives "2", which is greater than
            // "1.0.0"; "1.5" gives "1", a prefix, so it is smaller and the flag is false.
            if (version > "1.0.0") {
                true
            } else {
                error("can't show release notes.")
            }
        }.isSuccess

    /**
     * 1 支持 0 不支持
     */
    val eZConnectSupported: Boolean
        get() {
            return ezNetwork == 1
        }

}
