/*
 * Describes one to-do entry for a multi-type list adapter, where itemType picks between a
 * follow-up plan row and an invitation row. The companion constants give those two view types and
 * the codes used for followUpType.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class TodoItem(
    val address: String?,
    val createdAt: Long,
    val dataSources: Int,
    val dataType: Int,
    val doctorGender: Int,
    val doctorId: Int,
    val doctorImgUrl: String,
    val doctorName: String,
    val doctorTitle: String,
    val executorId: Long,
    val executorName: String,
    val followUpEndAt: Long?,
    val followUpId: Int,
    val followUpName: String,
    val followUpTypeDesc: String,
    val followUpStartAt: Long,
    val followUpType: Int,
    val hospitalName: String,
    val inviteCode: String,
    val inviteStatus: Int?,
    val sortTime: Long,
    val updatedAt: Long,
) : MultiItemEntity {
    /**
     * A null or 1 inviteStatus gives TYPE_FOLLOW_UP_PLAN (1), and any other value, such as 0 or 2,
     * gives TYPE_FOLLOW_UP_INVITATION (0).
     */
    override val itemType: Int
        get() = if(inviteStatus == null || inviteStatus == 1) TYPE_FOLLOW_UP_PLAN else TYPE_FOLLOW_UP_INVITATION

    companion object {
        // 复诊类型： 1门诊，2 图文，3电话，4 视频，5音频
        const val TYPE_FOLLOW_UP_INVITATION = 0
        const val TYPE_FOLLOW_UP_PLAN = 1

        const val FOLLOW_UP_TYPE_OUT_PATIENT = 1
        const val FOLLOW_UP_TYPE_GRAPHIC = 2
        const val FOLLOW_UP_TYPE_PHONE = 3
        const val FOLLOW_UP_TYPE_VIDEO = 4
        const val FOLLOW_UP_TYPE_AUDIO = 5
    }
}
