package com.lanvavik.nullify.entity

import androidx.annotation.Keep

/**
 * 全部服务分页
 */
@Keep
data class AllServicePagination(
        val code: Int,
        val msg: String?,
        val data: AllServiceDataList?
)
