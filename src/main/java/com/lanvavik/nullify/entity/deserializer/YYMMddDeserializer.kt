/*
 * A Gson deserializer that reads a JSON value as a string and returns the result of
 * DateFormats.formatYYMMdd. A null element yields "-". @Keep keeps the class through code
 * shrinking.
 */
package com.lanvavik.nullify.entity.deserializer

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import dateformat.DateFormats

@Keep
class YYMMddDeserializer : JsonDeserializer<String> {
    override
    fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): String {
        return json?.let { DateFormats.formatYYMMdd(it.asString) } ?: "-"
    }
}
