package com.lanvavik.fog.biz.device.node

// 配置设备模式返回结果
data class ConfigResult(
    // 是否新的流程
    var isNewProcess: Boolean = false,
    // 缺少哪些节点
    var lackNodes: ByteArray = byteArrayOf(),
    // 模式设置是否成功
    var isModeSetSuccess: Boolean = false,
    // 错误提示1
    var errorTip: Int? = null,
    // 错误提示2
    var errorSubTip: Int? = null
)
