/*
 * Immutable prescription drug line item, mostly nullable text fields, with quantity defaulting to
 * 0 when a Kotlin caller omits it.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep

@Keep
data class Drugs(

    val cycle: String?,

    val dosage: String?,

    val dosagePerTimeUnit: String?,

    val id: Int,

    val otcType: Int,

    val prescriptionId: Int,

    val quantity: Int? = 0,

    val salePrice: Int,

    val specification: String,

    val spuPackId: Int,

    val thirdCode: String?,

    val thirdOrigin: String?,

    val title: String?,

    val tradeName: String?,

    val usages: String?

)
