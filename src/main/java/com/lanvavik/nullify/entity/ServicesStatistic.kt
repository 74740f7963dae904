/*
 * Bundles a preview list and a pending list of NullifyAffair entries.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep

@Keep
data class ServicesStatistic(

    val previewList: List<NullifyAffair>,
    val pendingList: List<NullifyAffair>
)
