/*
 * Turns a JSON array of orders into a list of ServiceDetails subclasses. It reads each element's
 * commodityType and lets the Gson context build the matching class. Element order is kept, and the
 * list may be shorter than the array.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lanvavik.nullify.entity.Status.Common.CommodityType
import java.lang.reflect.Type

@Keep
class ServiceDetailsDeserializer : JsonDeserializer<List<ServiceDetails>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<ServiceDetails> {
        // A non-array input makes asJsonArray throw. An element that is not an object or has no
        // commodityType also throws, because get then returns null.
        val array = json.asJsonArray
        val services = ArrayList<ServiceDetails>(array.size())
        for (element in array) {
            // commodityType selects the concrete subclass; unknown types are skipped
            services += when (element.asJsonObject.get("commodityType").asInt) {
                // Audio and video follow-ups share FollowupAV, just as audio and video
                // consultations both map to Audio.
                CommodityType.REMOTE_FOLLOW_UP_AUDIO -> context.deserialize<ServiceDetails>(element, FollowupAV::class.java)
                CommodityType.REMOTE_FOLLOW_UP_VIDEO -> context.deserialize<ServiceDetails>(element, FollowupAV::class.java)
                CommodityType.BUY_MEDICINE_ONLINE -> context.deserialize<ServiceDetails>(element, Medicine::class.java)
                CommodityType.AUDIO_CONSULTATION -> context.deserialize<ServiceDetails>(element, Audio::class.java)
                CommodityType.SMES, CommodityType.SPOON, CommodityType.MEDICAL_EFFECT -> context.deserialize<ServiceDetails>(
                    element,
                    Reports::class.java
                )
                CommodityType.GRAPHIC_CONSULTATION -> context.deserialize<ServiceDetails>(element, Graphic::class.java)
                CommodityType.VIDEO_CONSULTATION -> context.deserialize<ServiceDetails>(element, Audio::class.java)
                else -> {
                    // Continues the for loop, so nothing is added for this element.
                    continue
                }
            }
        }
        return services
    }
}
