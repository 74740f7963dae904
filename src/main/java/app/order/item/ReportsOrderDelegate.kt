/*
 * Binds a Reports order to one row of a multi-item list adapter. It builds the data-source line
 * from the device bind state. It takes the status text from a string array indexed by order state,
 * then adjusts the colour and service period for unpaid orders and for each paid state. Every
 * field is then written in one chain of setter calls, with the doctor row shown and the patient
 * row hidden.
 */
package app.order.item

import android.text.Html
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.CustomMultiItemAdapter
import com.lanvavik.nullify.adapter.ServiceItemProvider
import com.lanvavik.nullify.entity.Device
import com.lanvavik.nullify.entity.Gender
import com.lanvavik.nullify.entity.Reports
import dateformat.DateFormats
import java.lang.reflect.Type

/**
 * 报告订单布局
 */
class ReportsOrderDelegate(adapter: CustomMultiItemAdapter<in Reports>) :
    ServiceItemProvider<Reports>(adapter) {

    /**
     * View type for Reports rows; the Graphic provider in this document uses 8.
     */
    override val itemViewType: Int = 200

    override val layoutId: Int = R.layout.security_item_reports_order

    /**
     * Matches only the exact Reports class, not its subclasses.
     */
    override fun matchesType(type: Type): Boolean = type == Reports::class.java

    override fun convertWithPayloads(helper: BaseViewHolder, reports: Reports, position: Int, payloads: MutableList<Any>?) {
//        Bind source
        val deviceSource: String = reports.getDataSource(context)
        // A bound device gets the plain bound-status string. Any other status has the unbound
        // string parsed as HTML, so the variable holds a CharSequence: a String in one branch and
        // a Spanned in the other.
        val deviceSourcesHTMLText = if (Device.BindState.BOUND.isInstanceOf(reports.deviceBindStatus)) {
            context.getString(R.string.security_bound_status, deviceSource)
        } else {
            Html.fromHtml(context.getString(R.string.security_unbound_status, deviceSource))
        }

        var orderStatus: String
        // This default is kept for a paid order whose state is not 1 to 5.
        var orderStatusColor = R.color.blue_grey_light
        // Joins the formatted start and end times with " - ". Unpaid orders replace this with "-".
        var serviceDuration = "${DateFormats.format(reports.serviceStartTime)}" + " - ${
            DateFormats.format(
                reports.serviceEndTime
            )
        }"

        try {
            // The order state is used directly as an array index; for example, state 2 picks the
            // array's third entry.
            orderStatus = context.resources.getStringArray(R.array.new_order_state)[reports.orderState]
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            // A state outside the array's range, such as -1 or one past its last index, leaves the
            // status blank instead of failing the bind.
            orderStatus = ""
        }
        when {
            // Unpaid is checked before the state switch, so an unpaid order is always yellow,
            // whatever its orderState.
            reports.isUnpaid() -> {
//                Payment order should be display service duration as "-"
                serviceDuration = "-"
                orderStatusColor = R.color.yellow
            }
            else -> {
                when (reports.orderState) {
                    // In progress
                    2 -> {
                        orderStatusColor = R.color.dark_blue
                    }
                    // Completed or Cancelled
                    3, 4 -> {
                        orderStatusColor = R.color.blue_grey
                    }
                    // Waiting
                    1 -> {
                        orderStatusColor = R.color.dark_green
                    }
                    // Expired
                    5 -> {
                        orderStatusColor = R.color.blue_grey_light
                        // Expired is the only state that replaces the array label, using the
                        // payment-expired string.
                        orderStatus = context.getString(R.string.security_payment_expired)
                    }
                }
            } // End I'am paid
        }
        // The patient line joins the name, the gender label and the age with " | ", and a null
        // name or age shows "-". Under a zh locale the age gets the 岁 suffix, giving for example
        // "name | gender | 30岁".
        helper.setText(R.id.tv_order_number, reports.orderNumber)
            .setText(R.id.order_status, orderStatus)
            .setTextColor(R.id.order_status, ContextCompat.getColor(context, orderStatusColor))
            .setText(R.id.service_type, reports.commodityName)
            .setText(R.id.tv_doctor_name, reports.doctorName)
            .setText(
                R.id.tv_patient_info, listOf(
                    reports.userName ?: "-",
                    context.getString(Gender.valueToGender(reports.userSex).genderName),
                    if (
                        context.resources.configuration.locale.language == "zh"
                    )
                        "${reports.userAge ?: "-" }岁"
                    else
                        "${reports.userAge ?: "-" }"
                ).joinToString(" | ")
            )
            .setGone(R.id.ll_doctor, false)
            .setGone(R.id.ll_patient, true)
            .setText(R.id.tv_service_duration, serviceDuration)
            .setText(R.id.tv_data_sources, deviceSourcesHTMLText)
            .setText(R.id.tv_order_time, reports.formatOrderPaymentTime)
            .setText(R.id.tv_fee, reports.getFormatPaymentMoney(context))
    }
}
