/*
 * Holds one transaction record read by Gson, which matches JSON keys to these property names by
 * reflection; @Keep stops code shrinking from renaming or removing the class. Gson fills fields
 * without Kotlin's null checks, so a non-null type here does not prove the value was present.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.lanvavik.nullify.entity.deserializer.YMdHmsDeserializer
import com.google.gson.annotations.JsonAdapter

@Keep
data class TransService(
    val commodityName: String,
    val commodityType: Int,
    val createdAt: String,
    val diagnose: String?,
    val doctorAccid: String,
    val doctorId: String,
    val doctorImgUrl: String,
    val doctorName: String,
    val doctorSex: String,
    val drugNum: Int,
    val drugs: Drugs?,
    val lanvavikId: String,
    val hospitalName: String,
    val orderMoneyPay: Float,
    val orderNumber: String,
    val orderState: Int,
    val patientAge: Int?,
    val patientName: String?,
    val patientSex: String?,
    val payState: Int,
    val paymentAt: String,
    val postLc: String,
    val prescriptionId: Int,
    val serviceType: Int,
    val status: Int?,
    @field:JsonAdapter(YMdHmsDeserializer::class) val transAt: String,
    val transNo: String,
    val userAccid: String,
    val userName: String,
    val userPhone: String,
    val userSex: String,
)
