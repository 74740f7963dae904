package service;

import com.lanvavik.fog.model.dto.user.UserEntity;

import api.ApiResponse;
import app.api.ApiPaths;
import io.reactivex.Flowable;
import retrofit2.http.GET;

/**
 * The signed-in user's profile. Callers fall back on the copy App keeps when it fails.
 */
public interface LocalCacheService {

    @GET(ApiPaths.USER_INFO)
    Flowable<ApiResponse<UserEntity>> getUserInfo();
}
