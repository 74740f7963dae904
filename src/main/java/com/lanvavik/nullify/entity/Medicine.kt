/*
 * Medicine order details on ServiceDetails, with transaction numbers and quantity kept as nullable
 * strings.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep

@Keep
data class Medicine(
    val transNo: String? = null,
    val parentTransNo: String? = null,
    val drugQuantity: String? = null
) : ServiceDetails() {

    /**
     * Unpaid only when orderState is 1.
     */
    override fun isUnpaid(): Boolean = this.orderState == 1

}
