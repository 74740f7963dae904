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
import ka.e_2
import ka.q_2

/**
 * Paths are relative and resolve against the base URL of the Retrofit set in NullifyServices.
 */
interface NullifyService {
    @POST("message_center/sms/secure-check-code")
    fun sendSecureCheckCode(@Body params: Map<String, Any>): e_2<BaseResp<Any>>

    @GET("message_center/sms/verification-switch")
    fun getVerificationSwitch(@Query("mobile") mobile: String): e_2<BaseResp<Boolean>>

    @GET("v3/device/mime")
    fun getDeviceMime(@Query("deviceTypes") deviceTypes: String): e_2<BaseResp<List<Device>>>

    @POST("message_center/sms/check-code")
    fun sendCheckCode(@Body params: Map<String, Any>): e_2<BaseResp<Any>>

    @GET("applets/user/userServiceStatistics")
    fun getServicesStatistic(
    ): e_2<BaseResp<ServicesStatistic>>

    /**
     * Either filter may be null, and Retrofit then leaves that parameter out of the query.
     */
    @GET("applets/user/orderStateTypeOders")
    fun getOrdersByState(
        @Query("commodityType") commodityType: Int?,
        @Query("orderState") orderState: Int?,
    ): e_2<AllServicePagination>

    @GET("applets/user/orderIrreversible")
    fun getIrreversibleOrders(): q_2<BaseResp<Any>>

    /**
     * The parameters map becomes the query string of a GET request.
     */
    @GET("message_center/v3_1/sms/checkcode")
    fun checkSmsCode(@QueryMap params: HashMap<String, Any>): e_2<BaseResp<Any>>

    @POST("applets/user/userServiceCancel")
    fun cancelUserService(@Body params: HashMap<String, Any>): e_2<BaseResp<Any>>

    /**
     * The id is placed into the path, and the map is sent as the PUT body.
     */
    @PUT("user_center/v3_1/logoff/{id}/commit")
    fun commitLogoff(
        @Path("id") id: String,
        @Body params: HashMap<String, Any>,
    ): e_2<BaseResp<Any>>

    @GET("applets/user/userProjectService")
    fun getUserProjectServices(
    ): e_2<BaseResp<List<ProjectService>>>

    @PUT("ngs-device/device/logoff/batchUnbind")
    fun batchUnbindDevices(
        @Body params: HashMap<String, Any>
    ): e_2<BaseResp<List<NullifyDeviceStatus>>>

    @POST("applets/user/userProjectServiceCancel")
    fun cancelUserProjectService(
    ): e_2<BaseResp<Any>>
}
