/*
 * Mutable device record whose one derived flag is computed from softwareVersion.
 */
package com.lanvavik.fog.model.dto

class DeviceInfoEntity {

    var boundAt: Long = 0

    var userId: Int = 0

    var chId: String? = null

    var hardwareVersion: String? = null

    var softwareVersion: String = ""

    var bluetoothMAC: String? = null

    /**
     * Compares the text before the first dot with "1.0.0" as strings, so "2.3.1" gives "2" and
     * true; a version with no dot throws inside runCatching and gives false.
     */
    val canReleaseNotesShow: Boolean
        get() {
            return runCatching {
                val major = softwareVersion.substring(0, softwareVersion.indexOf("."))
                check(major > "1.0.0")
            }.isSuccess
        }

}
