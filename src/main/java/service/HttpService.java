/*
 * Declares the backend calls for Retrofit, with each path taken from ApiPaths. Each method returns
 * a Flowable of ApiResponse, which with Retrofit's RxJava adapter sends the request only when
 * subscribed, so a caller such as ApiObserver starts it by subscribing. A raw ApiResponse leaves
 * the data field untyped.
 */
package service;

import com.lanvavik.fog.biz.main.data.DataState;
import com.lanvavik.fog.model.Device;
import com.lanvavik.fog.model.dto.DeviceInfoEntity;
import com.lanvavik.fog.model.dto.FileInfoEntity;
import com.lanvavik.fog.model.dto.TokenEntity;
import com.lanvavik.fog.model.dto.user.LoginEntity;
import com.lanvavik.fog.model.dto.user.UserEntity;

import java.util.List;
import java.util.Map;

import api.ApiResponse;
import app.api.ApiPaths;
import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The backend's app API: accounts, codes, profile, devices and daily data.
 */
public interface HttpService {

    @POST(ApiPaths.LOGIN)
    Flowable<ApiResponse<LoginEntity>> login(@Body Map<String, Object> params);

    /** Logs in the account whose cancellation is pending, which withdraws the cancellation. */
    @POST(ApiPaths.LOGIN_BY_ID)
    Flowable<ApiResponse> loginById(@Path("id") String lanvavikId, @Body Map<String, Object> params);

    @GET(ApiPaths.USER_INFO)
    Flowable<ApiResponse<UserEntity>> getUserInfo();

    /**
     * Returns the same LoginEntity as login.
     */
    @POST(ApiPaths.REGISTER)
    Flowable<ApiResponse<LoginEntity>> register(@Body Map<String, Object> params);

    /** 200 when the number is registered already, HTTP 404 when it is not. */
    @POST(ApiPaths.REGISTERED)
    Flowable<ApiResponse> requestVerifyCode(@Body Map<String, Object> params);

    /** data is true when a code for this number needs the slide captcha first. */
    @GET(ApiPaths.CAPTCHA_SWITCH)
    Flowable<ApiResponse<Boolean>> checkPhone(@Query("mobile") String mobile);

    @POST(ApiPaths.SEND_CODE)
    Flowable<ApiResponse<Object>> sendCode(@Body Map<String, Object> params);

    /** As sendCode, with the captcha page's result under "signatureVerify". */
    @POST(ApiPaths.SEND_CODE_VERIFIED)
    Flowable<ApiResponse<Object>> sendCodeVerified(@Body Map<String, Object> params);

    @POST(ApiPaths.CHECK_CODE)
    Flowable<ApiResponse> checkCode(@Body Map<String, Object> params);

    @POST(ApiPaths.CONFIRM_CODE)
    Flowable<ApiResponse> confirmCode(@Body Map<String, Object> params);

    @POST(ApiPaths.RESET_PASSWORD)
    Flowable<ApiResponse> resetPassword(@Body Map<String, Object> params);

    /**
     * Puts the account id into the path and takes the reply's data as a TokenEntity.
     */
    @PUT(ApiPaths.CHANGE_PASSWORD)
    Flowable<ApiResponse<TokenEntity>> changePassword(@Path("id") long id, @Body Map<String, Object> params);

    @PUT(ApiPaths.USER)
    Flowable<ApiResponse> updateUser(@Path("id") long id, @Body Map<String, Object> params);

    /**
     * Sends a multipart request with the file part and a second part named files that holds the
     * given RequestBody.
     */
    @Multipart
    @POST(ApiPaths.UPLOAD_FILE)
    Flowable<ApiResponse<List<FileInfoEntity>>> uploadFile(@Part MultipartBody.Part file, @Part("files") RequestBody files);

    /**
     * Retrofit leaves out a null deviceTypes, so the URL then has no deviceTypes parameter.
     */
    @GET(ApiPaths.DEVICES)
    Flowable<ApiResponse<List<Device>>> getDevices(@Query("deviceTypes") String deviceTypes);

    /**
     * Unlike the other bodies, this one takes String values only.
     */
    @POST(ApiPaths.BIND_DEVICE)
    Flowable<ApiResponse<DeviceInfoEntity>> bindDevice(@Body Map<String, String> params);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value with an
     * IllegalArgumentException.
     */
    @GET(ApiPaths.DAILY_DATA)
    Flowable<ApiResponse<DataState>> getDailyData(@QueryMap Map<String, String> params);
}
