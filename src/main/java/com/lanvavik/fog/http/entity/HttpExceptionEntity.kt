package com.lanvavik.fog.http.entity

import androidx.annotation.Keep

import z4.c_2

@Keep
class HttpExceptionEntity {

    @JvmField
    @c_2(value = "message", alternate = ["msg"])
    var message: String? = null

    @JvmField
    @c_2("error")
    var error: HTTPError? = null

    @Keep
    inner class HTTPError{
        var resource: String? = null
        @JvmField
        var field: String? = null
    }
}
