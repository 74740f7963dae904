/*
 * Crutch-wearing choices; @Keep stops shrinkers from removing or renaming them.
 */
package com.lanvavik.fog.biz.device.node

import androidx.annotation.Keep

@Keep
enum class WearMode {
    USE_CRUTCHES, // 佩戴拐杖模式
    UNUSE_CRUTCHES // 不佩戴拐杖模式
}
