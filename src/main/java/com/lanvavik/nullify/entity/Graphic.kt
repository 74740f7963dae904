/*
 * Consultation subtype with a free flag, showing a pay-timeout label for orderState 5 and deciding
 * whether the order is free.
 */
package com.lanvavik.nullify.entity

import android.content.Context

import androidx.annotation.Keep

import com.lanvavik.nullify.R

@Keep
data class Graphic(
    val conditions: String? = null,
    val isFree: String
) : Consultation() {

    /**
     * Any state other than 5 falls back to Consultation's formatting.
     */
    override fun getFormatPaymentMoney(context: Context): String =
        if (this.orderState == 5) {
            context.getString(R.string.state_order_pay_timeout)
        } else {
            super.getFormatPaymentMoney(context)
        }


    /**
     * Only the exact string "1" counts as free.
     */
    fun isFreeOrder(): Boolean = this.isFree == "1"

    /**
     * True for orderState 1 through 6; 0, negatives and 7 or above give false.
     */
    fun isShowPayFee(): Boolean =
        when {
            (this.orderState == 1) -> true
            (this.orderState == 2) -> true
            (this.orderState == 3) -> true
            (this.orderState == 4) -> true
            (this.orderState == 5) -> true
            (this.orderState == 6) -> true
            else -> false
        }

}
