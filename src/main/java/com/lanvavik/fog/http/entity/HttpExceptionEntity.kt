/*
 * Holds a server error body for Gson: message is also read from a msg key, and error carries
 * resource and field.
 */
package com.lanvavik.fog.http.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class HttpExceptionEntity {

    @JvmField
    @SerializedName(value = "message", alternate = ["msg"])
    var message: String? = null

    @JvmField
    @SerializedName("error")
    var error: HTTPError? = null

    @Keep
    inner class HTTPError{
        var resource: String? = null
        @JvmField
        var field: String? = null
    }
}
