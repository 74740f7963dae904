/*
 * Reports is the report order kind that ServiceDetailsDeserializer builds for three commodity
 * types. It adds report counts, refund and data-source fields to the shared order fields. It also
 * changes how the payment is shown and when the order counts as unpaid.
 */
package com.lanvavik.nullify.entity

import android.content.Context
import androidx.annotation.Keep
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.Status.Common.Device
import com.google.gson.annotations.SerializedName

@Keep
data class Reports(
    val reportId: Int = 0,
    //服务开始时间
    val serviceStartTime: Long = 0L,
    //服务结束时间
    val serviceEndTime: Long = 0L,
    //取消时间
    val cancelAt: Long? = 0L,
    //项目编码
    val projectCode: String? = null,
    //项目名称
    val projectName: String? = null,
    //数据来源设备类型
    @SerializedName("categoryType")
    val deviceType: Int = 0,
    //数据来源设备名称
    @SerializedName("categoryName")
    val deviceName: String? = null,
    //数据来源设备绑定状态
    @SerializedName("categoryBindStatus")
    val deviceBindStatus: Int = 0,
    //发送数
    val reportSendNum: Int = 0,
    val reportCreateNum: Int = 0,
    val orderMoneyRefund: Double = 0.0,
    val dataSourcesType: Int = 0,
    val refundAt: String? = null
) : ServiceDetails() {
    /**
     * Only SMES and SPOON2 get a model suffix; any other result of findByType falls back to the
     * string resource held by NONE.
     */
    fun getDataSource(context: Context) = when (Device.findByType(dataSourcesType)) {
        Device.SMES -> "${context.getString(R.string.smes)} MS11"
        Device.SPOON2 -> "${context.getString(R.string.lanvavik_spoon_two)} TC20"
        else -> context.getString(Device.NONE.deviceName)
    }

    override fun getFormatPaymentMoney(context: Context): String {
        // A free order shows a dash instead of the parent's yen amount.
        if (isFreeOrder()) return "-"
        return super.getFormatPaymentMoney(context)
    }

    /**
     * 是否是免费订单
     */
    fun isFreeOrder(): Boolean {
        // Compares the inherited pay amount exactly with zero, so any nonzero amount, however
        // small, is not free.
        return orderMoneyPay == 0.0
    }

    /**
     * 该项报告是否未付款
     */
    override fun isUnpaid() = orderState == 0
}
