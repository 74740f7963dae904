/*
 * Declares suspend Retrofit calls that unbind a device and fetch one device by its chId. Each call
 * returns an HttpResult wrapping a PairedDevice.
 */
package com.lanvavik.device.api

import com.lanvavik.device.entity.HttpResult
import com.lanvavik.device.entity.PairedDevice
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Api interface
 */
interface DeviceService {
    @POST("integrate/v3/device/unbind")
    suspend fun unbindDevice(@Body submission: Map<String, String>): HttpResult<PairedDevice>

    @GET("integrate/v3/devices/{chId}")
    suspend fun getDevice(@Path("chId") chId: String): HttpResult<PairedDevice>
}
