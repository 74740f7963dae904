package com.lanvavik.device.entity

import androidx.annotation.Keep
import z4.c_2

@Keep
data class HttpResult<T>(
    val code: Int,
    @c_2(value = "message", alternate = ["msg"])
    val msg: String,
    @c_2(value = "data", alternate = ["t"])
    val data: T
) {
    /**
     * Only a code of exactly 200 counts as success.
     */
    val isSuccess get() = code == 200
}
