package app.order.item

import com.lanvavik.nullify.adapter.CustomMultiItemAdapter
import com.lanvavik.nullify.entity.Audio
import com.lanvavik.nullify.entity.FollowupAV
import java.lang.reflect.Type

/**
 * Row of a remote follow-up by audio or video (commodityType 11 and 12): the consultation row.
 */
class FollowupOrderProvider(adapter: CustomMultiItemAdapter<in Audio>) : AudioOrderProvider(adapter) {

    override val itemViewType: Int = 11

    override fun matchesType(type: Type): Boolean = type == FollowupAV::class.java
}
