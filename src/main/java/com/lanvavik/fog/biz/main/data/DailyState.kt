/*
 * Per-day record of freeze counts, durations, level and move status.
 */
package com.lanvavik.fog.biz.main.data

import androidx.annotation.Keep

@Keep
data class DailyState(
    val averageFreezedDuration: Int? = null,
    val belongAt: Long? = null,
    val belongDate: String? = null,
    val maxFreezedDuration: Int = 0,
    val maxFreezedLevel: Int? = null,
    val maxHappendAt: Long? = null,
    val moveStatus: Int? = null,
    val totalFreezedCount: Int? = null
)
