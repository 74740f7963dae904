/*
 * Holds one project as read from JSON, with both validity dates passed through YYMMddDeserializer,
 * and builds two display strings from its fields.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.lanvavik.nullify.entity.deserializer.YYMMddDeserializer
import com.google.gson.annotations.JsonAdapter

@Keep
data class ProjectService(
    //医生ID
    val doctorId: String,
    //医生姓名
    val doctorName: String,
    //项目编码
    val projectCode: String,
    //项目图片路径
    val projectImagePath: String,
    //项目名称
    val projectName: String,
    //项目有效期开始时间
    @JsonAdapter(YYMMddDeserializer::class)
    val projectStartTime: String,
    //项目有效期结束时间
    @JsonAdapter(YYMMddDeserializer::class)
    val projectEndTime: String,
    //关联服务
    val serviceList: List<ParticipateService>
) {
    /**
     * Joins start and end with a spaced dash, so "A" and "B" give "A — B".
     */
    val projectValidTime
        get() = listOf(projectStartTime, projectEndTime).joinToString(" — ")

    /**
     * Each service becomes name, number and unit run together, and services are joined by commas
     * with no spaces, so two services give "X1a,Y2b".
     */
    val serviceListName
        get() = serviceList.joinToString(",") { "${it.serviceName}${it.serviceNumber}${it.serviceUnit}" }
}
