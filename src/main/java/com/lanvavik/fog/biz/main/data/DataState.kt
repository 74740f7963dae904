/*
 * Groups a nullable list of DailyState records with nullable start and end date strings.
 */
package com.lanvavik.fog.biz.main.data

import androidx.annotation.Keep

@Keep
data class DataState(
    val dailyVOS: List<DailyState>?,
    val endDate: String?,
    val startDate: String?
)
