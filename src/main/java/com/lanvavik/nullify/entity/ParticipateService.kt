/*
 * One service entry: code, name, a numeric count and its unit.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep

@Keep
data class ParticipateService(
    val serviceCode: String,
    val serviceName: String,
    val serviceNumber: Int,
    val serviceUnit: String
)
