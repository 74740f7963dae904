package com.lanvavik.device.api

import com.lanvavik.device.entity.DeviceReleaseNotes
import hc.f_2
import hc.t_2
import java.util.ArrayList

/**
 * Api interface
 */
interface OtaService {
    /**
     * category is 1 unless the caller passes another value.
     */
    @f_2("ngs-file/device/otaList")
    suspend fun queryDeviceReleaseNotes(
        @t_2("chId") chId: String,
        @t_2("category") category: Int = 1
    ): ArrayList<DeviceReleaseNotes>
}
