/*
 * Groups the app's numeric and string codes by audience (common, patient, doctor) and adds small
 * functions that turn one code into another or into a string resource id. Each mapping function
 * returns a default for unknown input instead of throwing. The Device enum links each numeric
 * device type to a display-name resource, and Patient.projectCode2DeviceType reads its deviceType
 * values, so project codes and device codes stay in step. The @Keep annotations stop the shrinker
 * from removing or renaming these holders.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.Keep
import com.lanvavik.nullify.R

/**
 * 患者的类别关键字为 Patient；
 *医生的类别关键字为 Doctor；
 *通用的为 Common；
 */
@Keep
class Status {
    @Keep
    object Common {
        /**
         * SPOON, SMES and MEDICAL_EFFECT share the values 6, 5 and 7 with Reports and
         * Doctor.AdviceTemplate. FOLLOW_UP_REPORT and OFFLINE_FOLLOW_UP_REPORT share 20 and 21
         * with Reports. Changing a value here means checking those objects as well.
         */
        @Keep
        object CommodityType {

            /**
             * 通用
             */
            const val COMMON = 0

            /**
             *复诊
             */
            const val FOLLOW_UP = 1

            /**
             *面对面问诊
             */
            const val FACE_TO_FACE_CONSULTATION = 2

            const val DIAGNOSIS = 3

            /**
             * 语音问诊服务
             */
            const val AUDIO_CONSULTATION = 4

            /**
             * 视频问诊服务
             */
            const val VIDEO_CONSULTATION = 9

            /**
             * 图文问诊服务
             */
            const val GRAPHIC_CONSULTATION = 8

            /**
             *香匙
             */
            const val SPOON = 6

            /**
             *睛灵
             */
            const val SMES = 5

            /**
             *随访系统
             */
            const val MEDICAL_EFFECT = 7

            /**
             * 咨询服务
             */
            const val CONSULTATION_SERVICE = 201

            /**
             * 报告解读服务
             */
            const val REPORT_SERVICE = 200

            /**
             * 药品咨询服务
             */
            const val MED_ADVICE = 302

            /**
             * 线上购药
             */
            const val BUY_MEDICINE_ONLINE = 303

            /**
             * Codes 10 to 12 are the graphic, audio and video forms of remote follow-up. They fill
             * the gap between VIDEO_CONSULTATION (9) and FOLLOW_UP_REPORT (20).
             */
            const val REMOTE_FOLLOW_UP_GRAPHIC = 10

            const val REMOTE_FOLLOW_UP_AUDIO = 11

            const val REMOTE_FOLLOW_UP_VIDEO = 12

            /**
             * 其他服务
             */
            const val OTHER_SERVICE = 999

            /**
             * 报告解读
             */
            const val FOLLOW_UP_REPORT = 20
            /**
             * Has the same value as Reports.REPORTS_OFFLINE_FOLLOW_UP.
             */
            const val OFFLINE_FOLLOW_UP_REPORT = 21

        }

        @Keep
        object Reports {
            /**
             * Report type codes use the same numbers as the matching CommodityType constants: 20,
             * 21, 6, 5 and 7.
             */
            const val REPORTS_FOLLOW_UP = 20
            const val REPORTS_OFFLINE_FOLLOW_UP = 21
            const val REPORTS_TYPE_SPOON = 6
            const val REPORTS_TYPE_SMES = 5
            const val REPORTS_TYPE_MEDICAL_EFFECT = 7
        }

        @Keep
        enum class Device(val deviceName: Int, val deviceType: Int) {
            NONE(R.string.unknown, -1),
            SPOON1(R.string.lanvavik_spoon_one, 1),
            SPOON2(R.string.lanvavik_spoon_two, 2),
            FOG(R.string.lanvavik_fog, 3),
            SMES(R.string.smes, 4),
            ;

            companion object {
                /**
                 * Scans every entry in declaration order and returns the first whose deviceType
                 * equals type. For example, 3 gives FOG, and 7 or 0 gives NONE.
                 */
                fun findByType(type: Int): Device {
                    return Device.values().find { it.deviceType == type } ?: Device.NONE
                }

                @JvmStatic
                fun typeOfDevice(type: Int): Device {
                    return findByType(type)
                }
            }

            /**
             * Compares only the numeric code, so NONE.isInstanceOf(-1) is true.
             */
            fun isInstanceOf(type: Int): Boolean {
                return deviceType == type
            }
        }
    }

    @Keep
    object Patient {

        const val PROJECT_CODE_COE = "COE"
        const val PROJECT_CODE_SMES = "SMES"

        @JvmStatic
        fun projectCode2DeviceType(projectCode: String?): Int {
            return when (projectCode) {
                PROJECT_CODE_COE -> Common.Device.SPOON2.deviceType
                PROJECT_CODE_SMES -> Common.Device.SMES.deviceType
                else -> Common.Device.NONE.deviceType
            }
        }

        @Keep
        object BaselineTestType {
            const val SPECIAL_TEST = 0 // 专项测试
            const val BASELINE_TEST = 1 // 基线测试
        }

        @Keep
        object TestStatus {
            const val BEFORE = 1 // 手术前
            const val TWO_HOURS_AFTER = 3 // 术后2小时
        }

        // 服务类型 0：未支付 1：服务即将开始 2：服务进行中 3：已完成 4：已取消 5: 已超时
        const val SERVICE_TYPE_UNPAID = 0
        /**
         * Service state codes run from 0 to 5, as listed in the comment above.
         */
        const val SERVICE_TYPE_ABOUT_TO_START = 1
        const val SERVICE_TYPE_PROCESSING = 2
        const val SERVICE_TYPE_COMPLETED = 3
        const val SERVICE_TYPE_CANCEL = 4
        const val SERVICE_TYPE_TIMEOUT = 5

        @JvmStatic
        fun sendType2ServiceType(sendType: Int): Int {
            // 送达状况  1：已送达 2：待送达
            return when (sendType) {
                1 -> SERVICE_TYPE_COMPLETED
                else -> SERVICE_TYPE_PROCESSING
            }
        }

        @JvmStatic
        fun serviceType2StrIds(serviceType: Int): Int {
            // 服务类型 2：服务进行中 3：已完成
            return when (serviceType) {
                2 -> R.string.service_processing
                3 -> R.string.service_completed
                else -> R.string.service_processing
            }
        }

        /**
         * This gives the same result as passing sendType through sendType2ServiceType and then
         * serviceType2StrIds. A value of 1 gives the completed text, and everything else gives the
         * processing text. The explicit 2 branch matches the else branch.
         */
        @JvmStatic
        fun sendType2ServiceTypeStrIds(sendType: Int): Int {
            // 送达状况  1：已送达 2：待送达
            return when (sendType) {
                1 -> R.string.service_completed
                2 -> R.string.service_processing
                else -> R.string.service_processing
            }
        }

        /**
         * Patient side uses 1, while Doctor.CALL_TYPE uses 2.
         */
        const val CALL_TYPE = 1
    }

    @Keep
    object Doctor {

        /**
         * These match the patient-side send codes: 1 means sent and 2 means pending.
         */
        const val SEND_TYPE_SENT = 1
        const val SEND_TYPE_PENDING = 2

        /**
         * Unknown send types fall back to the pending text, as 2 does.
         */
        @JvmStatic
        fun reportsSendType2StrIds(sendType: Int): Int {
            return when (sendType) {
                SEND_TYPE_PENDING -> R.string.report_pending
                SEND_TYPE_SENT -> R.string.report_sent
                else -> R.string.report_pending
            }
        }

        @Keep
        object AdviceTemplate {
            /**
             * 通用类型号
             */
            const val COMMON = 0

            /**
             * 香匙类型号
             */
            const val SPOON = 6

            /**
             * 睛灵系统
             */
            const val SMES = 5

            /**
             * 随访系统
             */
            const val MEDICAL_EFFECT = 7
        }

        const val CALL_TYPE = 2
    }
}
