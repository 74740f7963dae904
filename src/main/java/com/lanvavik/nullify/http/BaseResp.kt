/*
 * A generic Gson envelope for API responses: an integer code, a message, and a typed payload held
 * in t. Absent fields keep 0 or null.
 */
package com.lanvavik.nullify.http

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class BaseResp<T> {
    @SerializedName("code")
    @Expose
    var code: Int = 0

    /**
     * Filled from either the "msg" key or the "message" key.
     */
    @SerializedName(value = "msg", alternate = ["message"])
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var t: T? = null
}
