/*
 * Binds a Graphic order to one row of a multi-item list adapter. The provider claims items whose
 * class is exactly Graphic. It first fills the consultation label, the fees, the order number, the
 * doctor and the payment time. It then maps the numeric order state to a status label, a colour
 * and an optional remark. Finally it loads the doctor's avatar cropped to a circle.
 */
package app.order.item

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.CustomMultiItemAdapter
import com.lanvavik.nullify.adapter.ServiceItemProvider
import com.lanvavik.nullify.entity.Graphic
import java.lang.reflect.Type

/**
 * 图文订单布局
 */
class GraphicOrderDelegate(adapter: CustomMultiItemAdapter<in Graphic>) :
    ServiceItemProvider<Graphic>(adapter) {

    /**
     * View type for Graphic rows; the Reports provider in this document uses 200.
     */
    override val itemViewType: Int = 8

    override val layoutId: Int = R.layout.security_item_graphic_order

    /**
     * Uses exact class equality, so a subclass of Graphic would not match here.
     */
    override fun matchesType(type: Type): Boolean = type == Graphic::class.java

    override fun convertWithPayloads(helper: BaseViewHolder, graphic: Graphic, position: Int, payloads: MutableList<Any>?) {
        // A free order adds the free-trial label after the consultation name. setGone(id, isGone)
        // shows the fee group only when isShowPayFee is true.
        helper.setText(
            R.id.service_type,
            context.getString(R.string.security_graphical_consultation) + if (graphic.isFreeOrder()) context.getString(R.string.security_free_trial) else ""
        )
            .setText(R.id.tv_fee, graphic.formatTotalOrderMoney)
            .setText(R.id.tv_pay_fee, graphic.getFormatPaymentMoney(context))
            .setGone(R.id.group_order_free, !graphic.isShowPayFee())
            .setText(R.id.tv_order_number, "ID:${graphic.orderNumber}")
            .setText(R.id.tv_doctor_name, graphic.doctorName)
            .setText(R.id.tv_order_time, graphic.formatOrderPaymentTime)

        //  订单状态，0未支付，1待诊，2诊疗中，3已完成，4已取消，5已过期
        var description: String = ""
        // Both vals are assigned exactly once in every when branch, including else, so the
        // compiler treats them as definitely set after the when.
        val orderState: String
        val color: Int
        when (graphic.orderState) {
            0 -> {
                orderState = context.getString(R.string.state_unpaid)
                color = R.color.yellow
            }
            1 -> {
                orderState = context.getString(R.string.state_waiting_diagnose_patient)
                color = R.color.yellow
            }
            2 -> {
                orderState = context.getString(R.string.state_in_progress)
                color = R.color.yellow
            }
            3 -> {
                orderState = context.getString(R.string.state_completed)
                description = ""
                color = R.color.blue_grey_light
            }
            4 -> {
                orderState = context.getString(R.string.state_cancelled)
                // Cancelled (4) and rejected (6) orders put the remark into the placeholder
                // string; a null remark fills it with "-".
                description = context.getString(R.string.security_description_placeholder, graphic.remark ?: "-")
                color = R.color.blue_grey_light
            }
            5 -> {
                orderState = context.getString(R.string.state_expired)
                description = ""
                color = R.color.blue_grey_light
            }
            6 -> {
                orderState = context.getString(R.string.state_rejected)
                description = context.getString(R.string.security_description_placeholder, graphic.remark ?: "-")
                color = R.color.blue_grey_light
            }
            else -> {
                // Any state outside 0 to 6, such as 7 or -1, shows the unknown label in red and no
                // remark.
                orderState = context.getString(R.string.unknown)
                description = ""
                color = R.color.red
            }
        }
        // The description stays empty for states 0 to 3, for state 5 and for unknown states, so
        // the remarks view is hidden in those cases rather than shown blank.
        helper.setText(R.id.order_status, orderState)
            .setTextColor(R.id.order_status, ContextCompat.getColor(context, color))
            .setText(R.id.order_remarks, description)
            .setGone(R.id.order_remarks, TextUtils.isEmpty(description))

        // Loads the doctor's image URL into the avatar view, cropped to a circle.
        Glide.with(context)
            .load(graphic.doctorImgUrl)
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.team_avatar))
    }
}
