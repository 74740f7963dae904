package com.lanvavik.nullify.entity

import androidx.annotation.Keep

/**
 * lanvavikId is a Long here, while TransService carries it as a String.
 */
@Keep
data class User(
    val lanvavikId: Long,
    val name: String,
    val gender: Int,
    val mobile: String,
    val avatar: String,
    val countryCode: String
)
