/*
 * Forwards each string the web page passes to aliSwipeCaptcha straight to the wrapped Kotlin
 * callback.
 */
package com.lanvavik.fog.captcha

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

class Callback(private val callback: (data: String) -> Unit) {

    @JavascriptInterface
    @Keep
    fun aliSwipeCaptcha(data: String) {
        callback.invoke(data)
    }
}
