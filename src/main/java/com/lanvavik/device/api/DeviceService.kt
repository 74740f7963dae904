package com.lanvavik.device.api

import com.lanvavik.device.entity.HttpResult
import com.lanvavik.device.entity.PairedDevice
import hc.a_2
import hc.f_2
import hc.p_2
import hc.s_2

/**
 * Api interface
 */
interface DeviceService {
    @p_2("integrate/v3/device/unbind")
    suspend fun unbindDevice(@a_2 submission: Map<String, String>): HttpResult<PairedDevice>

    /**
     * The {chId} placeholder and the annotation's "chId" must keep the same name.
     */
    @f_2("integrate/v3/devices/{chId}")
    suspend fun getDevice(@s_2("chId") chId: String): HttpResult<PairedDevice>
}
