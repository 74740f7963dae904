/*
 * Generic response envelope: Gson accepts 'message' or 'msg' and 'data' or 't' as keys, and only
 * code 200 counts as success.
 */
package com.lanvavik.device.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HttpResult<T>(
    val code: Int,
    @SerializedName(value = "message", alternate = ["msg"])
    val msg: String,
    @SerializedName(value = "data", alternate = ["t"])
    val data: T
) {
    val isSuccess get() = code == 200
}
