/*
 * A Retrofit interface declaring the backend calls. They cover SMS code sending and checking,
 * device, service and order lookups, and requests to cancel services, unbind devices and commit a
 * logoff. Paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * creates the service. Most calls return RxJava Observables wrapping BaseResp.
 * getIrreversibleOrders returns a Single instead. getOrdersByState returns AllServicePagination
 * directly, without the BaseResp envelope.
 */
package com.lanvavik.nullify.http

import com.lanvavik.nullify.entity.AllServicePagination
import com.lanvavik.nullify.entity.Device
import com.lanvavik.nullify.entity.NullifyDeviceStatus
import com.lanvavik.nullify.entity.ProjectService
import com.lanvavik.nullify.entity.ServicesStatistic
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.Observable
import io.reactivex.Single

interface NullifyService {
    @POST("message_center/sms/secure-check-code")
    fun sendSecureCheckCode(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResp<Any>>

    @GET("message_center/sms/verification-switch")
    fun getVerificationSwitch(@Query("mobile") mobile: String): Observable<BaseResp<Boolean>>

    @GET("v3/device/mime")
    fun getDeviceMime(@Query("deviceTypes") deviceTypes: String): Observable<BaseResp<List<Device>>>

    @POST("message_center/sms/check-code")
    fun sendCheckCode(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResp<Any>>

    @GET("applets/user/userServiceStatistics")
    fun getServicesStatistic(
    ): Observable<BaseResp<ServicesStatistic>>

    @GET("applets/user/orderStateTypeOders")
    fun getOrdersByState(
        @Query("commodityType") commodityType: Int?,
        @Query("orderState") orderState: Int?,
    ): Observable<AllServicePagination>

    @GET("applets/user/orderIrreversible")
    fun getIrreversibleOrders(): Single<BaseResp<Any>>

    @GET("message_center/v3_1/sms/checkcode")
    fun checkSmsCode(@QueryMap params: HashMap<String, Any>): Observable<BaseResp<Any>>

    @POST("applets/user/userServiceCancel")
    fun cancelUserService(@Body params: HashMap<String, Any>): Observable<BaseResp<Any>>

    @PUT("user_center/v3_1/logoff/{id}/commit")
    fun commitLogoff(
        @Path("id") id: String,
        @Body params: HashMap<String, Any>,
    ): Observable<BaseResp<Any>>

    @GET("applets/user/userProjectService")
    fun getUserProjectServices(
    ): Observable<BaseResp<List<ProjectService>>>

    @PUT("ngs-device/device/logoff/batchUnbind")
    fun batchUnbindDevices(
        @Body params: HashMap<String, Any>
    ): Observable<BaseResp<List<NullifyDeviceStatus>>>

    @POST("applets/user/userProjectServiceCancel")
    fun cancelUserProjectService(
    ): Observable<BaseResp<Any>>
}
