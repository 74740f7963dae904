/*
 * Body placement options; ConfigViewModel turns each into the mode code it sends.
 */
package com.lanvavik.fog.biz.device.node

import androidx.annotation.Keep

@Keep
enum class BodyMode {
    CRUTCHES_MODE, // 拐杖模式
    WAIST_MODE,    // 腰部模式
    FEET_MODE      // 脚部模式
}
