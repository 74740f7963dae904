/*
 * Builds the device and OTA service proxies lazily, from the two Retrofit instances passed to
 * init.
 */
package com.lanvavik.device.api

import retrofit2.Retrofit

object DeviceApi {
    private lateinit var mDeviceRetrofit: Retrofit
    private lateinit var mOtaRetrofit: Retrofit

    @JvmStatic
    fun init(deviceRetrofit: Retrofit, otaRetrofit: Retrofit) {
        this.mDeviceRetrofit = deviceRetrofit
        this.mOtaRetrofit = otaRetrofit
    }

    /**
     * If this is read before init, it throws on the unset lateinit field. Once built, the proxy is
     * cached, so later init calls don't replace it.
     */
    private val deviceServiceDelegate = lazy {
        mDeviceRetrofit.create(DeviceService::class.java)
    }
    fun getDeviceService(): DeviceService = deviceServiceDelegate.value

    private val otaServiceDelegate = lazy {
        mOtaRetrofit.create(OtaService::class.java)
    }
    fun getOtaService(): OtaService = otaServiceDelegate.value
}
