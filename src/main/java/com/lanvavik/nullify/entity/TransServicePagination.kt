/*
 * Wraps one page of TransService records with pageIndex, pageSum and pageSize.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep

@Keep
data class TransServicePagination(
    val pageIndex: Int,
    val pageSum: Int,
    val pageSize: Int,
    val dataList: List<TransService>,
)
