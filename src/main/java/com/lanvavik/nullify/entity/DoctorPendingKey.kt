package com.lanvavik.nullify.entity

import androidx.annotation.Keep

/**
 * 医生代办key Enum
 */
@Keep
enum class DoctorPendingKey(val keyName: String, val key: String) {
    /**
     * 医生账户余额
     */
    ACCOUNT_BALANCE("医生账户余额", "accountBalance"),

    /* 医生进行中服务数量 */
    ONGOING_SERVICE_NUM("医生进行中服务数量", "ongoingServiceNum"),

    /**
     * 医生参与中的项目数量
     */
    ATTENDED_PROJECT_NUM("医生参与中的项目数量", "attendedProjectNum"),

    /**
     * 医生参与的团队/联盟数量
     */
    ATTENDED_ORG_TEAM_NUM("医生参与的团队/联盟数量", "attendedOrgTeamNum"),

    /**
     * 医生处方的数量
     */
    PRESCRIPTION_NUM("医生处方的数量", "prescriptionNum"),

    /**
     * 未知
     */
    UNKNOWN_KEY("未知", "unknownKey")
}
