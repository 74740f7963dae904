/*
 * Adds call scheduling, duration and billing-unit fields to a consultation order, all readable
 * from outside but writable only inside. It decides from the derived order status whether the
 * order can be cancelled, and it shows placeholder payment text for two order states.
 */
package com.lanvavik.nullify.entity

import android.content.Context
import androidx.annotation.Keep

@Keep
open class Audio : Consultation() {
    var vdrid = 0
        private set

    var rstatus = 0
        private set

    var vdDate: String? = null
        private set

    var vdStartTime: String? = null
        private set
    var vdWeek: String? = null
        private set

    /**
     * 时长
     */
    var duration = 0
        private set

    /**
     * 实际时长
     */
    var actualTime = 0
        private set

    /**
     * 服务价格单位
     */
    var billingUnit: String? = null
        private set

    /**
     * 订单可否取消
     *
     * @return true-可取消
     */
    fun cancelable(): Boolean {

        // Returns true for six statuses from OrderStatus.fromAudio: unpaid, waiting to accept,
        // waiting to start, waiting for call, re-call and in progress; every other status gives
        // false.
        return when (OrderStatus.fromAudio(this)) {
            OrderStatus.ORDER_UNPAID, OrderStatus.ORDER_WAIT_ACCEPT, OrderStatus.ORDER_WAIT_START, OrderStatus.ORDER_WAIT_CALL, OrderStatus.ORDER_RE_CALL, OrderStatus.ORDER_PROGRESSING -> true
            else -> false
        }
    }

    /**
     * An orderState of 0 or 5 shows "¥-" instead of an amount; state 1, for example, falls through
     * to the parent's formatting.
     */
    override fun getFormatPaymentMoney(context: Context): String =
            if (orderState == 0 || orderState == 5) {
                "¥-"
            } else super.getFormatPaymentMoney(context)
}
