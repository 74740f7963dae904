package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

@Keep
class ServiceDetailsDeserializer : JsonDeserializer<List<ServiceDetails>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<ServiceDetails> {
        // Input must be a JSON array, since asJsonArray throws IllegalStateException otherwise.
        val array = json.asJsonArray
        // Sized for every element, but skipped types leave the list shorter.
        val services = ArrayList<ServiceDetails>(array.size())
        for (element in array) {
            // commodityType selects the concrete subclass; unknown types are skipped
            services += when (element.asJsonObject.get("commodityType").asInt) {
                // Types 11 and 12 both map to FollowupAV.
                11 -> context.deserialize<ServiceDetails>(element, FollowupAV::class.java)
                12 -> context.deserialize<ServiceDetails>(element, FollowupAV::class.java)
                303 -> context.deserialize<ServiceDetails>(element, Medicine::class.java)
                4 -> context.deserialize<ServiceDetails>(element, Audio::class.java)
                // Types 5, 6 and 7 all map to Reports.
                5, 6, 7 -> context.deserialize<ServiceDetails>(
                    element,
                    Reports::class.java
                )
                8 -> context.deserialize<ServiceDetails>(element, Graphic::class.java)
                9 -> context.deserialize<ServiceDetails>(element, Audio::class.java)
                else -> {
                    // Skips this element and adds nothing, so the result may be empty.
                    continue
                }
            }
        }
        // Kept in input order, without the skipped elements.
        return services
    }
}
