package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 问诊详情
 */
@Keep
abstract class Consultation : ServiceDetails() {
    /**
     * 服务开始时间-接诊后的
     */
    var serviceStartTime: Long = 0

    /**
     * 服务结束时间-接诊后的
     */
    var serviceEndTime: Long = 0

    /**
     * 医生的AccountId
     */
    var doctorAccid: String? = null

    /**
     * 系统返回的时间
     */
    @SerializedName("syetemAt")
    var systemTime: Long = 0

    /**
     * 订单未支付
     */
    override fun isUnpaid(): Boolean = orderState == 0
}
