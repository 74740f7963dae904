/*
 * Immutable record pairing a timestamp and a date string with an integer hasData value.
 */
package com.lanvavik.fog.biz.main.data

import androidx.annotation.Keep

@Keep
data class CalendarPoint(
    val belongAt: Long,
    val belongDate: String,
    val hasData: Int,
)
