/*
 * A Gson model for an error body. It holds a message read from "message" or "msg", plus an
 * optional nested error that names a field and a resource.
 */
package com.lanvavik.nullify.http

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HttpExceptionEntity {
	@SerializedName("error")
	var error: HTTPError? = null

	@SerializedName(value = "message", alternate = ["msg"])
	var message: String? = null

	@Keep
	inner class HTTPError {
		var field: String? = null
		var resource: String? = null
	}
}
