/*
 * ServiceDetails is the shared base for every order kind in the list, holding mutable order,
 * doctor, patient and money fields that Gson fills after construction. Its display getters format
 * time and money from these fields on each read, and a paymentAt of 0 shows as "-". Subclasses
 * must say when they are unpaid and may override the open formatters, as Reports does for the
 * payment amount.
 */
package com.lanvavik.nullify.entity

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import dateformat.DateFormats
import utils.Rounding

@Keep
abstract class ServiceDetails {
    //服务单号
    var orderNumber: String? = null

    //服务名称
    var commodityName: String? = null

    //服务类型
    var commodityType: Int = 0

    //医生头像
    var doctorImgUrl: String? = null

    //医生姓名
    var doctorName: String? = null

    //医生性别
    var doctorSex: Int = Gender.MALE.type

    //医生ID
    var doctorId: String? = null

    //关联服务
    var serviceNumber: Long? = 0L

    //服务对象
    var userName: String? = null

    //性别
    var userSex: Int? = Gender.MALE.type

    //年龄
    var userAge: Int? = null

    //手机号
    var userPhone: String? = null

    //当前下单时间
    var orderCreateTime: Long = 0L
    /**
     * Recomputed from the millisecond timestamp on every access, so a changed orderCreateTime
     * shows at once.
     */
    open val formatOrderCreateTime: String
        get() = DateFormats.millisToYYYYMMddHHmmss(orderCreateTime)

    //实付金额 - 折后金额
    var orderMoneyPay: Double = 0.0

    //实付金额保留两位
    open val roundPaymentMoney
        get() = Rounding.round(orderMoneyPay, 2).toString()

    //格式化的实付金额
    open fun getFormatPaymentMoney(context: Context): String {
        // Puts the yen sign before roundPaymentMoney, so an override of that getter also changes
        // this text.
        return "¥$roundPaymentMoney"
    }

    //订单总金额
    var orderAmount: Double = 0.0

    //订单总金额
    open val formatTotalOrderMoney
        get() = "¥$roundTotalOrderMoney"

    //订单总金额保留两位
    open val roundTotalOrderMoney
        get() = Rounding.round(orderAmount, 2).toString()

    //优惠券ids
    @SerializedName("coupon")
    var couponIds: String? = null

    /** 下单状态 */
    var orderState = 0

    //支付完成时间
    var paymentAt = 0L

    //支付完成时间式化
    open val formatOrderPaymentTime
        get() = if (paymentAt == 0L) "-" else DateFormats.millisToYYYYMMddHHmmss(paymentAt)

    //备注
    var remark: String? = null

    /**
     * 是否未成功下单
     */
    abstract fun isUnpaid(): Boolean
}
