/*
 * Binds an order row of view type 303, claiming only items whose class is exactly Medicine, and
 * fills name, number, quantity, fee and payment time.
 */
package app.order.item

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.CustomMultiItemAdapter
import com.lanvavik.nullify.adapter.ServiceItemProvider
import com.lanvavik.nullify.entity.Medicine
import java.lang.reflect.Type

/**
 * Row of an online medicine order (commodityType 303).
 */
class MedicineOrderProvider(adapter: CustomMultiItemAdapter<in Medicine>) :
    ServiceItemProvider<Medicine>(adapter) {

    override val itemViewType: Int = 303

    override val layoutId: Int = R.layout.security_item_medicine_order

    /**
     * Exact class match, so a subclass of Medicine would not be claimed here.
     */
    override fun matchesType(type: Type): Boolean = type == Medicine::class.java

    override fun convertWithPayloads(helper: BaseViewHolder, data: Medicine, position: Int, payloads: MutableList<Any>?) {
        // Unlike the audio row, no status text is set here; a null drugQuantity shows as "-"
        // rather than an empty field.
        helper.setText(R.id.service_type, data.commodityName)
            .setText(R.id.tv_order_number, "ID:${data.orderNumber}")
            .setText(R.id.tv_drug_quantity, data.drugQuantity ?: "-")
            .setText(R.id.tv_fee, data.getFormatPaymentMoney(context))
            .setText(R.id.tv_order_time, data.formatOrderPaymentTime)
    }
}
