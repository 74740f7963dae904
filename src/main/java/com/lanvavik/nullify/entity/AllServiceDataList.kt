/*
 * Holds one page of the service list; dataList is read through ServiceDetailsDeserializer rather
 * than default mapping and may be null.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter

@Keep
data class AllServiceDataList(
        val pageIndex: Int,
        val pageSum: Int,
        val pageSize: Int,
        @JsonAdapter(ServiceDetailsDeserializer::class)
        val dataList: List<ServiceDetails>?
)
