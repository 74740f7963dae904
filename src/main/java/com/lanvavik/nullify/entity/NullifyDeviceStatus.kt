/*
 * Device unbind response; only result 1 counts as an unbind failure.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep

@Keep
data class NullifyDeviceStatus(
    val category: Int,
    val chId: String,
    val msg: String?,
    val result: Int
) {

    fun isUnbindFailure(): Boolean = (this.result == 1)

}
