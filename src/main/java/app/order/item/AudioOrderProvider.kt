/*
 * Binds an order row of view type 4 to its layout, claiming only items whose runtime class is
 * exactly Audio, and fills the row's texts from that item.
 */
package app.order.item

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.CustomMultiItemAdapter
import com.lanvavik.nullify.adapter.ServiceItemProvider
import com.lanvavik.nullify.entity.Audio
import java.lang.reflect.Type

/**
 * Row of an audio or video consultation order (commodityType 4 and 9).
 */
open class AudioOrderProvider(adapter: CustomMultiItemAdapter<in Audio>) :
    ServiceItemProvider<Audio>(adapter) {

    /**
     * A subclass may override this while keeping the layout and binding below, as the follow-up
     * provider does with 11.
     */
    override val itemViewType: Int = 4

    override val layoutId: Int = R.layout.security_item_audio_order

    /** Exact class only, so FollowupAV rows go to their own provider. */
    override fun matchesType(type: Type): Boolean = type == Audio::class.java

    override fun convertWithPayloads(helper: BaseViewHolder, data: Audio, position: Int, payloads: MutableList<Any>?) {
        // getOrElse gives an empty status when orderState falls outside the array, e.g. 7 against
        // a five-entry array, or any negative value.
        val states = context.resources.getStringArray(R.array.new_order_state)
        helper.setText(R.id.service_type, data.commodityName)
            .setText(R.id.order_status, states.getOrElse(data.orderState) { "" })
            .setText(R.id.tv_order_number, "ID:${data.orderNumber}")
            .setText(R.id.tv_doctor_name, data.doctorName)
            .setText(R.id.tv_fee, data.getFormatPaymentMoney(context))
            .setText(R.id.tv_order_time, data.formatOrderPaymentTime)
    }
}
