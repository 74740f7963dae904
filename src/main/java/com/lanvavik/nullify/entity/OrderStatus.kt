/*
 * Lists the states an order can be shown in and derives one from an Audio record's orderState and
 * rstatus codes. fromAudio tests its branches top to bottom and returns the first match.
 * orderState values 0, 1, 4, 5 and 6 decide the state alone, while 2 and 3 also need a matching
 * rstatus. Any other combination falls through to ORDER_UNKNOWN.
 */
package com.lanvavik.nullify.entity

/**
 * 订单状态
 */
enum class OrderStatus {
    // 待支付
    ORDER_UNPAID,

    // 待接诊
    ORDER_WAIT_ACCEPT,

    // 已完成
    ORDER_COMPLETED,

    // 已取消
    ORDER_CANCELLED,

    // 已超时
    ORDER_EXPIRED,

    // 拒绝接诊
    ORDER_REJECT,

    // 待接听，rstatus = 1
    ORDER_WAIT_START,

    // 进行中，orderState = 3 && rstatus = 8
    ORDER_PROGRESSING,

    // 请重新发起视频
    ORDER_RE_CALL,

    // 待通话
    ORDER_WAIT_CALL,

    /**
     * Returned by fromAudio for any orderState and rstatus pair it does not list.
     */
    ORDER_UNKNOWN,
    /**
     * The semicolon ends the constant list; it is required because the companion object follows.
     */
    ;

    companion object {
        fun fromAudio(audio: Audio): OrderStatus {
            // No two branches can match the same record, so reordering them does not change the
            // result.
            return when {
                //待支付
                audio.orderState == 0 -> {
                    ORDER_UNPAID
                }
                //待接诊
                audio.orderState == 1 -> {
                    ORDER_WAIT_ACCEPT
                }
                //取消
                audio.orderState == 4 -> {
                    ORDER_CANCELLED
                }
                //已超时
                audio.orderState == 5 -> {
                    ORDER_EXPIRED
                }
                //拒绝接诊
                audio.orderState == 6 -> {
                    ORDER_REJECT
                }
                //待接听
                audio.orderState == 2 && audio.rstatus == 1 -> {
                    ORDER_WAIT_START
                }
                //待通话
                audio.orderState == 2 && audio.rstatus == 9 -> {
                    ORDER_WAIT_CALL
                }
                //请重新发起视频
                audio.orderState == 3 && audio.rstatus == 4 -> {
                    ORDER_RE_CALL
                }
                //进行中
                audio.orderState == 3 && audio.rstatus == 8 -> {
                    ORDER_PROGRESSING
                }
                //已完成
                audio.orderState == 3 && audio.rstatus == 3 -> {
                    ORDER_COMPLETED
                }
                else -> {
                    ORDER_UNKNOWN
                }
            }
        }
    }
}
