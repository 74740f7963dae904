/*
 * Declares a suspend Retrofit call that lists release notes for a chId, sent as query parameters
 * with category defaulting to 1.
 */
package com.lanvavik.device.api

import com.lanvavik.device.entity.DeviceReleaseNotes
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.ArrayList

/**
 * Api interface
 */
interface OtaService {
    @GET("ngs-file/device/otaList")
    suspend fun queryDeviceReleaseNotes(
        @Query("chId") chId: String,
        @Query("category") category: Int = 1
    ): ArrayList<DeviceReleaseNotes>
}
